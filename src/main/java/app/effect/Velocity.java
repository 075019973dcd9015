/*
 * Launches a particle at a fixed speed that gravity bends over time and that fades with age.
 */
package app.effect;

import app.draw.Color2;
import app.draw.PaintCanvas;

import ui.particle.Particle;

/** A firework spark shot at the given angle (radians), slowing under gravity and fading out. */
public final class Velocity extends Particle {
	public Velocity(double x, double y, double angle) {
		super(x, y);
		// The speed is always 14, split by the angle, so angle 0 gives (14, 0).
		velocityX = 14 * Math.cos(angle);
		velocityY = 14 * Math.sin(angle);
		lifetime = 60;
	}

	@Override
	public final void tick() {
		// Gravity adds 0.25 per tick, so a spark starting at velocityY -14 has that speed used up
		// after 56 ticks.
		velocityY += 0.25;
	}

	@Override
	public final void render(PaintCanvas canvas) {
		// Alpha goes from 255 down to 0 over the lifetime; once it reaches 0, nothing is drawn.
		int alpha = 255 * (lifetime - frames) / lifetime;
		if (alpha <= 0) return;
		canvas.applyColor(new Color2(255, 200, 60, alpha));
		canvas.fillOval(drawX - 4, drawY - 4, 8, 8);
	}
}
