/*
 * Collects corner points and an alpha value for drawing a fading path.
 */
package app.mahjong;

import app.draw.ComponentList;

/** The path drawn between two removed tiles: its corner points ({x, y} pairs), fading out from opaque. */
public final class LineEffect {
	public final ComponentList points = new ComponentList();
	public int alpha = 255;

	public void addPoint(int x, int y) {
		// Each point is stored as a new two-element array, in the order it was added.
		points.add(new int[] {x, y});
	}
}
