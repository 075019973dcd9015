/*
 * Keeps a weightless creature easing toward the player's x and spawning a Bouncer every 150 ticks.
 */
package app.game2;

import app.draw.Color2;
import app.draw.PaintCanvas;

/**
 * A cloud rider (flags 13) that floats above the player inside its zone (never past rightBound
 * pixels, when set) and now and then drops a Bouncer.
 */
public final class Chaser extends Creature {
	public final int rightBound;

	public Chaser(int x, int y, int rightBound, int variant) {
		super(x, y, 13, variant);
		this.rightBound = rightBound;
		gravity = 0;
		velX = 0;
		ignoreEdge = true;
	}

	@Override
	public final void onPrepare() {
		super.onPrepare();
		velY = 0;
		double target = player.posX;
		// The target is held at rightBound only when rightBound is positive; 0 means no limit.
		if (rightBound > 0 && target > rightBound) target = rightBound;
		// Speed is a twentieth of the gap, capped at 3 either way. A gap of 40 pixels gives 2; a
		// gap of 200 gives 3.
		velX = Math.max(-3, Math.min(3, (target - posX) / 20));
		// Drops happen on ticks 149, 299 and so on, while alive and on screen.
		if (state >= 0 && elapsed % 150 == 149 && !isOffScreen()) {
			Bouncer dropped = new Bouncer(0, 0, variant);
			// The Bouncer starts 20 pixels below the rider.
			dropped.setPos(posX, posY + 20);
			world.addEnemy(dropped);
		}
	}

	@Override
	public final void drawSprite(PaintCanvas g) {
		g.applyColor(Color2.WHITE);
		g.fillOval(lastScreenX - 18, lastScreenY - 6, 36, 16);
		g.applyColor(new Color2(250, 200, 60));
		g.fillOval(lastScreenX - 8, lastScreenY - 18, 16, 16);
	}
}
