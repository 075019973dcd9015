/*
 * Steers a sprite toward a target point each tick, speeding up as it goes, then delivers its type
 * to the current game exactly once.
 */
package app.effect;

import app.ads.GameScreen;
import app.ads.RetryScene;
import app.draw.AppState;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;
import app.game3.Sprite;

/**
 * An item won in play, flying from where it was found to its button, faster each tick. On arrival
 * it hands the item to its game (onRetryChoice) and is gone.
 */
public final class ItemFlyer extends Sprite {
	public final RetryScene owner;
	public final int type;
	public SpriteImage sprite;
	public double targetX, targetY;
	public double speed;

	public ItemFlyer(double x, double y, int type) {
		super(x, y, 0);
		this.type = type;
		// The owner is read from the renderer at construction, so the current game must be a
		// RetryScene at that moment.
		this.owner = (RetryScene) ((GameScreen) AppState.renderer).currentGame;
		alwaysDraw = true;
		ignoreBounds = true;
		noCollide = true;
	}

	@Override
	public final void onPrepare() {
		// Once activated, the flyer does nothing more, so onRetryChoice runs a single time.
		if (activated) return;
		// It arrives when it is within one step of the target. At speed 6 and 5 pixels away it
		// delivers instead of overshooting.
		if (Math.hypot(targetX - posX, targetY - posY) <= speed) {
			owner.onRetryChoice(type);
			// Expires at once, without the death animation
			activated = true;
			lifeSpan = 0;
			return;
		}
		// Speed grows by 0.5 each tick, and the flyer re-aims at the target every tick, so it
		// follows a moved target.
		speed += 0.5;
		setVelocity(angleTo(targetX, targetY), speed);
	}

	@Override
	public final void drawInactive(PaintCanvas canvas) {
		// sprite must be set before the flyer is drawn.
		canvas.drawImageCentered(sprite, screenX, screenY);
	}
}
