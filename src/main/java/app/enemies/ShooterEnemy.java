/*
 * Enemy whose attack depends on variant: 0 flies to y of content height less 100 while firing on a
 * period, 1 makes three stops to aim and fire, 2 dashes at the player's position three times
 * without firing, and other variants fly to content height less 200 while firing cannon shots.
 * Variant 3 also waits longer between attacks.
 */
package app.enemies;

import app.draw.AppState;
import game.bullet.TypedBullet;

public final class ShooterEnemy extends BaseEnemy {
	public final int variant;
	public int shotCounter;
	public ShooterEnemy(double spawnX, double baseY, double spawnY, int imgNumber, int variant) {
		super(spawnX, baseY, spawnY, imgNumber);
		this.variant = variant;
	}
	@Override public final void onStateChange(int newState) {
		switch (variant) {
			case 0: {
				switch (newState) {
					case 2: {
						// Target x is nextInt over the draw width less 200, shifted by 100, e.g. a
						// width of 800 gives 100 up to about 700.
						targetX = AppState.sound.nextInt(screen.getDrawWidth() - 200) + 100;
						this.targetY = stage3.getContentHeight() - 100;
						angle = angleTo(targetX, targetY);
						setVelocity(angle, speedScale);
						return;
					} default: return;
				}
			} case 1: {
				switch (newState) {
					case 1: {
						shotCounter = 0;
						return;
					} case 2: {
						targetX = AppState.sound.nextInt(screen.getDrawWidth() - 200) + 100;
						// The first stop is at mid-height plus 100; later stops are random in the
						// upper half, shifted by 100.
						final int y = shotCounter == 0? stage3.getContentHeight() / 2 : AppState.sound.nextInt(stage3.getContentHeight() / 2);
						this.targetY = y + 100;
						angle = angleTo(targetX, targetY);
						setVelocity(angle, speedScale);
						return;
					} default: return;
				}
			} case 2: {
				switch (newState) {
					case 1: {
						// Three dashes per attack, counted down in updateAttack.
						this.shotCounter = 3;
						return;
					} case 2: {
						// The dash aims at where the player is now, not where it will be.
						targetX = player.screenX;
						targetY = player.screenY;
						angle = angleTo(targetX, targetY);
						setVelocity(angle, speedScale);
						return;
					} default: return;
				}
			} default: switch (newState) {
				case 2: {
					targetX = AppState.sound.nextInt(screen.getDrawWidth() - 200) + 100;
					this.targetY = stage3.getContentHeight() - 200;
					angle = angleTo(targetX, targetY);
					setVelocity(angle, speedScale);
					return;
				} default: return;
			}
		}
	}
	@Override public void resetShotTimer() {
		switch (variant) {
			case 3: {
				double doubleSetting = stage3.getDoubleSetting("enemy_shot_freq_rate");
				// With rate 2 the wait is drawn between 200 and 750, longer than the base 100 to
				// 500.
				int min = (int) (400.0 / doubleSetting);
				if (min < 1) min = 1;
				int max = (int) (1500.0 / doubleSetting);
				if (max < 2) max = 2;
				shotInterval = AppState.sound.nextInt(min, max);
				return;
			} default: super.resetShotTimer();
		}
	}
	@Override public final void updateAttack() {
		switch (variant) {
			case 0: {
				// Fires when elapsed modulo layer equals shotCounter, then the base arrival check
				// sends the enemy home.
				if (elapsed % layer == shotCounter) {
					double mX = muzzleX(), mY = muzzleY();
					addChild(new TypedBullet(mX, mY, aimAngle(mX, mY), size, this, 4));
					screen.queueSound("shoot2");
				}
				super.updateAttack();
				return;
			} case 1: {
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
						if (elapsed < layer) angle = aimAngle(mX, mY);
						if (elapsed == layer) {
							addChild(new TypedBullet(mX, mY, aimAngle(mX, mY), size, this, 3));
							screen.queueSound("shoot2");
						} else if (elapsed == layer * 2) {
							// After the third stop the enemy heads home; otherwise it picks the
							// next stop.
							if (++shotCounter == 3) changeState(3);
							else changeState(2);
						}
						return;
					} default: return;
				}
			} case 2: {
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
						// Waits layer steps after each dash.
						if (elapsed == layer) changeState(--shotCounter == 0? 3 : 2);
						return;
					} default: return;
				}
			} default: {
				if (elapsed % layer == shotCounter) {
					double mX = muzzleX(), mY = muzzleY();
					addChild(new TypedBullet(mX, mY, aimAngle(mX, mY), size, this, 2));
					screen.queueSound("cannon");
				}
				super.updateAttack();
			}
		}
	}
}
