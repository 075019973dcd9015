/*
 * Enemy with behaviour chosen by variant: variant 0 flies to a point 100 short of mid-height, aims
 * at the player and fires a SpiralShooter, then heads home. Any other variant fires one
 * TypedBullet at once on each attack and goes back to waiting, with the wait fixed at layer for
 * variant 1.
 */
package app.enemies;

import app.draw.AppState;
import app.game3.Sprite;
import game.bullet.SpiralShooter;
import game.bullet.TypedBullet;

public final class LaserShooterEnemy extends BaseEnemy {
	public final int variant;
	// Set by the stage loader; the laser timing follows the shot period.
	public int laserInterval;
	public LaserShooterEnemy(double spawnX, double baseY, double spawnY, int imgNumber, int variant) {
		super(spawnX, baseY, spawnY, imgNumber);
		this.variant = variant;
	}
	@Override public void onStateChange(int newState) {
		switch (variant) {
			case 0: {
				switch (newState) {
					case 2: {
						targetX = AppState.sound.nextInt(screen.getDrawWidth() - 200) + 100;
						this.targetY = stage3.getContentHeight() / 2 - 100;
						angle = angleTo(targetX, targetY);
						setVelocity(angle, speedScale);
					} default: return;
				}
			} default: return;
		}
	}
	@Override public void resetShotTimer() {
		switch (variant) {
			// Only while state is still 0 does the wait add a random extra from nextInt(layer),
			// staggering the first shot.
			case 1: int interval = state == 0? layer + AppState.sound.nextInt(layer) : layer;
				shotInterval = interval;
				return;
			default: super.resetShotTimer();
		}
	}
	@Override public final void updateAttack() {
		switch (variant) {
			case 0: {
				switch (phase) {
					case 0: {
						double dx = screenX - targetX, dy = screenY - targetY;
						if (dx * dx + dy * dy <= speedScale * speedScale) {
							setPos(targetX, targetY);
							velX = velY = 0;
							setPhase(1);
						}
						return;
					} case 1: {
						double mX = muzzleX(), mY = muzzleY();
						// With layer 30 the enemy aims until elapsed 30, fires at 30 and leaves at
						// 60.
						if (elapsed < layer) angle = aimAngle(mX, mY);
						if (elapsed == layer) {
							addChild(new SpiralShooter(mX, mY, aimAngle(mX, mY), 1, this));
							screen.queueSound("laser");
						} else if (elapsed == layer * 2) {
							changeState(3);
						}
						return;
					} default: return;
				}
			} default: {
				double mX = muzzleX(), mY = muzzleY();
				addChild(new TypedBullet(mX, mY, aimAngle(mX, mY), size, this, 4));
				screen.queueSound("shoot2");
				changeState(1);
				return;
			}
		}
	}
	@Override public void takeDamage(int amount, Sprite inflicter) {
		final int variant = this.variant;
		super.takeDamage(amount, inflicter);
		switch (variant) {
			// On an exact kill, SpiralShooter children whose state is 0 or below are recycled.
			case 0: if (health == 0) for (int i = children.items.size() - 1; i >= 0; i--) {
				Sprite s = (Sprite) children.get(i);
				if (s instanceof SpiralShooter) {
					SpiralShooter spiral = (SpiralShooter) s;
					if (spiral.state <= 0) ((SpiralShooter) s).recycle();
				}
			} return;
			default: return;
		}
	}
}
