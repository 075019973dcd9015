/*
 * Scene base with empty render, resize and area-drawing hooks, plus a public block list.
 */
package app.game3;

import app.draw.ComponentList;
import app.draw.PaintCanvas;

public class Scene {

	public ComponentList blocks;

	public void render(PaintCanvas canvas) {
	}

	public void onViewChanged(int width, int height) {
	}

	public void drawArea(PaintCanvas g, int originX, int originY, int areaW, int areaH) {
	}

	@Override
	public final void finalize() {
	}
}
