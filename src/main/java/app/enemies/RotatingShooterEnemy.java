/*
 * Enemy that attacks in several legs: each leg usually picks a new point, steers toward it while
 * firing every layer steps, and after burstCount legs heads home.
 */
package app.enemies;

import app.draw.AppState;
import app.draw.GeomUtil;
import game.bullet.TypedBullet;

public final class RotatingShooterEnemy extends BaseEnemy {
	public int burstCount, counter, phase2;
	public RotatingShooterEnemy(double baseVX, double baseVY, double spawnY, int imgNumber) {
		super(baseVX, baseVY, spawnY, imgNumber);
	}
	@Override public final void onStateChange(int newState) {
		switch (newState) {
			// The leg count for the next attack is drawn by nextInt(2, 5).
			case 1: burstCount = AppState.sound.nextInt(2, 5);
			counter = 0;
			return;
			// When nextInt(4) is 0 the previous target is kept.
			case 2: if (AppState.sound.nextInt(4) != 0) {
				targetX = AppState.sound.nextInt(screen.getDrawWidth() - 200) + 100;
				final int y = burstCount == 0? stage3.getContentHeight() / 2 : AppState.sound.nextInt(stage3.getContentHeight() - 200);
				this.targetY = y + 100;
				setVelocity(angle, speedScale);
				if (GeomUtil.crossSign(angle, angleTo(targetX, targetY)) == 0) {
					angle = angle + (0 < velX? -1 : 1) * turnRate;
				}
			} return;
			default: return;
		}
	}
	@Override public final void updateAttack() {
		// Fires when the call count modulo layer equals phase2, e.g. layer 10 and phase2 3 fire on
		// counter values 3, 13 and 23.
		if (counter++ % layer == phase2) {
			double mX = muzzleX(), mY = muzzleY();
			addChild(new TypedBullet(mX, mY, aimAngle(mX, mY), size, this, 4));
			screen.queueSound("shoot2");
		}
		double nAngle = angleTo(targetX, targetY);
		if (elapsed == 200) angle = nAngle;
		else if (velX != 0 || velY != 0) {
			angle = angle + turnRate * GeomUtil.crossSign(angle, nAngle);
		}
		setVelocity(angle, speedScale);
		double dx = screenX - targetX, dy = screenY - targetY;
		if (dx * dx + dy * dy <= speedScale * speedScale) {
			setPos(targetX, targetY);
			velX = velY = 0;
			// A leg ends only on an arrival after elapsed passes 100.
			if (100 < elapsed) changeState(--burstCount == 0? 3 : 2);
		}
	}
}
