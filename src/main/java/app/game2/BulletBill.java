/*
 * Keeps a creature flying level at a constant speed, plays a sound on state 0, and skips collision
 * with blocks.
 */
package app.game2;

import app.draw.ComponentList;
import app.draw.Color2;
import app.draw.PaintCanvas;

/**
 * A shell (flags 16) fired from the right: it flies straight toward the left through walls, with the
 * cannon sound as it comes into view.
 */
public final class BulletBill extends Creature {
	public BulletBill(int x, int y, int variant) {
		super(x, y, 16, variant);
		// With no gravity and velX -3, it starts heading left.
		gravity = 0;
		velX = -3;
	}

	@Override
	public final void onStateChange(int nextState) {
		super.onStateChange(nextState);
		// The sound is queued each time the state becomes 0.
		if (nextState == 0) world.queueSound("cannon");
	}

	@Override
	public final void onPrepare() {
		super.onPrepare();
		// velY is forced to 0 every tick so the shell stays level. velX is restored to -3 only if
		// something set it to 0.
		velY = 0;
		if (velX == 0) velX = -3;
	}

	@Override
	public final int separate(ComponentList blocks) {
		// -1 is returned without looking at the blocks, so no separation ever happens.
		return -1;
	}

	@Override
	public final void drawSprite(PaintCanvas g) {
		g.applyColor(Color2.BLACK);
		g.fillRoundRect(lastScreenX - 15, lastScreenY - 12, 30, 24, 20, 20);
		g.applyColor(Color2.WHITE);
		g.fillOval(lastScreenX - 8, lastScreenY - 6, 6, 6);
	}
}
