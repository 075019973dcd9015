/*
 * Draws either a growing, fading white circle for a short, fixed life, or a steady translucent
 * oval. Which one depends on whether lifetime is positive.
 */
package app.effect;

import app.draw.Color2;
import app.draw.PaintCanvas;
import app.game3.Sprite;

import ui.particle.Particle;

/**
 * Built from a spot: a short white puff where something was hit. Built with a size and a target: a
 * see-through shield of that size (usually attached to its wearer), kept while the target is the
 * one it guards against.
 */
public final class Hitbox extends Particle {
	public final int width, height;
	public final Sprite target;

	public Hitbox(double x, double y) {
		super(x, y);
		width = height = 24;
		target = null;
		lifetime = 10;
	}

	public Hitbox(double x, double y, int width, int height, Sprite target) {
		super(x, y);
		this.width = width;
		this.height = height;
		// lifetime is not set here, so render draws the shield while lifetime stays at 0 or less.
		this.target = target;
	}

	@Override
	public final void render(PaintCanvas canvas) {
		if (lifetime > 0) {
			// The puff grows with age. For width 24 and lifetime 10, frame 0 gives 24*2/12 = 4 and
			// frame 10 gives 24.
			int size = width * (frames + 2) / (lifetime + 2);
			// Alpha falls from 255 at frame 0 to 0 at the last frame; frame 5 of 10 gives 127.
			canvas.applyColor(new Color2(255, 255, 255, 255 * (lifetime - frames) / lifetime));
			canvas.fillOval(drawX - size / 2, drawY - size / 2, size, size);
			return;
		}
		canvas.applyColor(new Color2(120, 200, 255, 90));
		// The shield is centred on the draw point, with its own width and height.
		canvas.fillOval(drawX - width / 2, drawY - height / 2, width, height);
	}
}
