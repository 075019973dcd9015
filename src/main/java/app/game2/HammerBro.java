/*
 * Adds timed turns and jumps to the Creature behaviour, and draws a green body with a face.
 */
package app.game2;

import app.draw.Color2;
import app.draw.PaintCanvas;

/** An enemy (flags 12) that paces back and forth around where it stands and jumps now and then. */
public final class HammerBro extends Creature {
	public HammerBro(int x, int y, int variant) {
		super(x, y, 12, variant);
		velX = 1;
	}

	@Override
	public final void onPrepare() {
		super.onPrepare();
		if (state < 0 || standingOn == null) return;
		// Direction flips every 60 ticks, and only while alive and standing.
		if (elapsed % 60 == 0) velX = -velX;
		// Jumps happen at ticks 75, 225 and so on, at an upward speed of 10.
		if (elapsed % 150 == 75) velY = -10;
	}

	@Override
	public final void drawSprite(PaintCanvas g) {
		g.applyColor(new Color2(40, 140, 60));
		g.fillOval(lastScreenX - 13, lastScreenY - 15, 26, 30);
		g.applyColor(new Color2(240, 210, 160));
		g.fillOval(lastScreenX - 8, lastScreenY - 15, 16, 12);
	}
}
