/*
 * Plays a fixed-length animation whose length comes from the number of burst frames for the given
 * scale.
 */
package app.effect;

import app.ads.GameScreen;
import app.draw.AppState;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;

import ui.particle.Particle;

/** A burst: the frames of burst.png at the given scale, one every two ticks, centred on its spot. */
public final class Explosion extends Particle {
	public final SpriteImage[] images;
	// The look asked for by the tile game (2: a tile removed); every mode uses the burst frames
	public int mode;

	public Explosion(double x, double y, double scale) {
		super(x, y);
		images = ((GameScreen) AppState.renderer).getBurstImages(scale);
		// Each image shows for two ticks, so 8 images give a lifetime of 16.
		lifetime = images.length * 2;
	}

	@Override
	public final void render(PaintCanvas canvas) {
		// frames / 2 picks the image. The min keeps the index in range, so with 8 images frame 16
		// would give 8 and is held at 7.
		canvas.drawImageCentered(images[Math.min(images.length - 1, frames / 2)], drawX, drawY);
	}
}
