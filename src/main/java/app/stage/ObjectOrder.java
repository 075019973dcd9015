/*
 * Sorts sprites by x alone, for stage objects passed in as Object.
 */
package app.stage;

import app.game3.Sprite;

import java.util.Comparator;

/** Orders a stage's objects left to right (by x), so they update and draw in that order. */
public final class ObjectOrder implements Comparator<Object> {
	public final StageLoader loader;
	public final int kind;

	public ObjectOrder(StageLoader loader, int kind) {
		this.loader = loader;
		this.kind = kind;
	}

	@Override
	public int compare(Object a, Object b) {
		// Every element must be a Sprite. Equal x values compare as 0.
		return Double.compare(((Sprite) a).posX, ((Sprite) b).posX);
	}
}
