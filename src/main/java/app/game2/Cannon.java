/*
 * Keeps a creature in place and spawns a shell on a fixed timer while alive and on screen.
 */
package app.game2;

import app.draw.Color2;
import app.draw.PaintCanvas;

/** A cannon on top of a block stack: every so often, while in view, it fires a BulletBill at the player. */
public final class Cannon extends Creature {
	public int nextFireTick;

	public Cannon(int x, int y, int flags, int variant) {
		super(x, y, flags, variant);
		// The first shot comes no earlier than tick 100.
		nextFireTick = 100;
	}

	@Override
	public final void onPrepare() {
		super.onPrepare();
		velX = 0;
		velY = 0;
		if (state >= 0 && elapsed >= nextFireTick && !isOffScreen()) {
			// The next shot is due 180 ticks later, so after firing at 100 it fires at 280. If it
			// is off screen then, it fires on the first tick it is back in view.
			nextFireTick = elapsed + 180;
			BulletBill bullet = new BulletBill(0, 0, variant);
			// The shell is built at 0, 0, then moved onto the cannon's position.
			bullet.setPos(posX, posY);
			// The shell keeps its leftward default unless the player is to the right.
			if (player.screenX > screenX) bullet.velX = 3;
			world.addEnemy(bullet);
		}
	}

	@Override
	public final void drawSprite(PaintCanvas g) {
		g.applyColor(Color2.DARK_GRAY);
		g.fillRect(lastScreenX - altWidth / 2, lastScreenY - altHeight / 2, altWidth, altHeight);
	}
}
