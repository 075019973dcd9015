/*
 * Adds a timed hop toward the player on top of the Creature behaviour, and draws a red ball.
 */
package app.game2;

import app.draw.Color2;
import app.draw.PaintCanvas;

/** An enemy (flags 9) that walks toward the player and hops whenever it has stood still long enough. */
public final class Bouncer extends Creature {
	public Bouncer(int x, int y, int variant) {
		super(x, y, 9, variant);
	}

	@Override
	public final void onPrepare() {
		super.onPrepare();
		// The hop happens only while alive (state 0 or above), standing on something, and on every
		// 40th tick. It sets a one-pixel horizontal step toward the player's side and an upward
		// speed of 8.
		if (state >= 0 && standingOn != null && elapsed % 40 == 0) {
			velX = screenX < player.screenX ? 1 : -1;
			velY = -8;
		}
	}

	@Override
	public final void drawSprite(PaintCanvas g) {
		g.applyColor(new Color2(200, 40, 40));
		g.fillOval(lastScreenX - 14, lastScreenY - 14, 28, 28);
		g.applyColor(Color2.WHITE);
		// A white arc from 200 degrees spanning 140 is drawn over the body.
		g.fillArc(lastScreenX - 14, lastScreenY - 14, 28, 28, 200, 140);
	}
}
