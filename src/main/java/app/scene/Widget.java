/*
 * Abstract drawable whose tick() counts calls in ticks; subclasses supply draw.
 */
package app.scene;

import app.draw.PaintCanvas;

public abstract class Widget {
	public int ticks;

	public abstract void draw(PaintCanvas g);

	public void tick() {
		ticks += 1;
	}
}
