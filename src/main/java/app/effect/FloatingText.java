/*
 * Draws an outlined text that moves by speed each tick until its lifetime of 60 ticks runs out.
 */
package app.effect;

import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.PaintCanvas;

import ui.particle.Particle;

/** A score or 1UP label that rises by speed each tick for its lifetime (kind 0: 1UP, 1: points). */
public final class FloatingText extends Particle {
	public final int kind;
	public String text = "";
	public ButtonStyle style = new ButtonStyle(16);
	public Color2 fillColor = Color2.WHITE, outlineColor = Color2.BLACK;
	public double speed;

	public FloatingText(double x, double y, int kind) {
		super(x, y);
		this.kind = kind;
		lifetime = 60;
	}

	@Override
	public final void tick() {
		// Speed is copied into velocityY on every tick, so a change to speed takes effect on the
		// next tick.
		velocityY = speed;
	}

	@Override
	public final void render(PaintCanvas canvas) {
		canvas.applyEffect(style);
		// The outline is 2 pixels wide in outlineColor around the fill.
		canvas.drawOutlinedText(text, drawX, drawY, fillColor, outlineColor, 2);
	}
}
