/*
 * Base for enemies that move along y to a spawn point, wait, make an attack and steer back.
 * onPrepare drives the cycle by state: 0 moves until spawnY is reached, 1 waits for elapsed to
 * pass shotInterval while the player has health, 2 calls updateAttack, and 3 steers to the spawn
 * point and returns to 1. changeState does its per-state setup before the superclass call. Tuning
 * values come from game settings through the set* helpers, and a kill may drop an item.
 */
package app.enemies;

import app.ads.CharacterNames;
import app.ads.GameScreen;
import app.draw.AppState;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.GeomUtil;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;
import app.game3.GameScene;
import app.game3.GroupSprite;
import app.game3.Sprite;
import app.map.SelectableUnit;
import app.map.ShooterUnit;
import app.effect.Explosion;
import game.shooter.PlayerShip;
import game.shooter.StressShooterGame;

public abstract class BaseEnemy extends GroupSprite {
	/**
	 * Waiting point for state 1 and the return goal in state 3; spawnX takes the constructor's
	 * first argument.
	 */
	public double spawnX, spawnY;
	/**
	 * Heading in radians, used for velocity, muzzle position and drawn rotation; turnRate is the
	 * most it changes per steering step.
	 */
	public double angle, turnRate;
	public final GameScreen screen;
	public final StressShooterGame stage3;
	public final Sprite player;
	public final SpriteImage sprite;
	public double targetX, targetY;
	public int shotInterval;
	/**
	 * Counts down in onPrepare after a non-fatal hit; while it is positive the sprite blinks.
	 */
	public int flashTimer;
	public BaseEnemy(double baseVX, double baseVY, double spawnY, int imgNumber) {
		super(baseVX, baseVY, 1);
		this.spawnX = baseVX; this.spawnY = spawnY;
		this.screen = (GameScreen) AppState.renderer;
		stage3 = (StressShooterGame) this.screen.getCurrentGame();
		// Settings are clamped: armor is at least 1, and scale becomes 1 when the rate is zero or
		// negative.
		armor = (int) (stage3.getDoubleSetting("enemy_max_energy_rate") * 1);
		if (armor < 1) armor = 1;
		health = armor;
		scale = stage3.getDoubleSetting("enemy_power_rate");
		if (scale <= 0) scale = 1;
		health = armor;
		ignoreBounds = useAltSize = true;
		altWidth = altHeight = 40;
		width = height = stage3.getIntSetting("enemy_hit_box_size");
		cycleLength = 1;
		velY = 3;
		angle = Math.PI / 2;
		turnRate = 0.04;
		player = this.screen.getMine();
		sprite = new SpriteImage(CharacterNames.prefixFor(stage3.gameId) + "enemy" + imgNumber + ".png");
	}
	/**
	 * State 1 resets the heading and shot timer and stops the enemy; states 1 and 2 move it to the
	 * end or the front of screen.enemies; state 3 starts the turn home.
	 */
	@Override public final void changeState(int newState) {
		GameScene screen = this.screen;
		if(newState == 1) {
			this.angle = Math.PI / 2;
			resetShotTimer();
			velX = velY = 0;
			ComponentList enemies = screen.enemies;
			for (int i = enemies.items.size() - 1; i >= 0; i--) if (enemies.get(i) == this) {
				enemies.add(enemies.items.remove(i));
				break;
			}
		} else if (newState == 2) {
			ComponentList enemies = screen.enemies;
			for (int i = enemies.items.size() - 1; i >= 0; i--) if (enemies.get(i) == this) {
				enemies.insert(0, enemies.items.remove(i));
				break;
			}
		} else if (newState == 3) {
			this.angle += (velX < 0? 1 : -1) * turnRate;
			setVelocity(angle, speedScale);
		}
		super.changeState(newState);
	}
	public final double aimAngle(double x, double y) {
		return stage3.aimMine? Math.atan2(player.posY - y, player.posX - x) : Math.PI / 2;
	}
	/**
	 * The muzzle sits half the drawn width ahead along the heading, 20 units for the default width
	 * of 40.
	 */
	public final double muzzleX() { return posX + altWidth / 2 * Math.cos(angle); }
	public final double muzzleY() { return posY + altWidth / 2 * Math.sin(angle); }
	public void updateAttack() {
		// The arrival test compares squared distance with one step of speedScale, avoiding a
		// square root; within it the enemy snaps to the target and heads home.
		double dx = posX - targetX, dy = posY - targetY;
		if (dx * dx + dy * dy <= speedScale * speedScale) {
			setPos(targetX, targetY);
			velX = velY = 0;
			changeState(3);
		}
	}
	public final void setBulletSpeed(double speed) {
		size = stage3.getDoubleSetting("enemy_bullet_speed_rate") * speed;
		if (size <= 0) size = 1;
	}
	public void resetShotTimer() {
		double doubleSetting = stage3.getDoubleSetting("enemy_shot_freq_rate");
		// With rate 2 the interval is drawn between 100 and 500; the clamps keep min at least 1
		// and max at least 2.
		int min = (int) (200.0 / doubleSetting);
		if (min < 1) min = 1;
		int max = (int) (1000.0 / doubleSetting);
		if (max < 2) max = 2;
		shotInterval = AppState.sound.nextInt(min, max);
	}
	public final void setShotPeriod(int period) {
		// The period is divided by the shot-frequency rate and kept at least 1, e.g. 60 at rate 2
		// gives 30.
		layer = (int) (period / stage3.getDoubleSetting("enemy_shot_freq_rate"));
		if (layer < 1) layer = 1;
	}
	public final void setSpeed(double speed) {
		speedScale = stage3.getDoubleSetting("enemy_speed_rate") * speed;
		if (speedScale <= 0) speedScale = 1;
	}
	@Override public final void drawByKind(PaintCanvas g) {}
	@Override public void takeDamage(int amount, Sprite inflicter) {
		super.takeDamage(amount, inflicter);
		if (health <= 0) {
			stage3.updateScoreMeter(1);
			screen.addEffect(new Explosion(screenX, screenY, 0.8));
			if (AppState.sound.nextInt(100) < stage3.itemDropPercentage) {
				// Weighted random choice of the dropped item type
				int[] weights = {5, 4, 4, 4, 5, 2, 2, 1};
				int total = 0;
				for (int weight : weights) total += weight;
				int type = 0;
				try {
					// Weights sum to 27; a roll of 10 passes sums 5 and 9 and stops at 13, picking
					// extendedIndexes[2].
					int roll = AppState.sound.nextInt(total);
					int sum = 0;
					for (int i = 0; i < weights.length; i++) {
						sum += weights[i];
						if (roll < sum) {
							type = SelectableUnit.extendedIndexes[i];
							break;
						}
					}
				} catch (Exception e) {}
				SelectableUnit item = new SelectableUnit(screenX, screenY, type);
				item.drawOrder = 1;
				GameScreen app = (GameScreen) AppState.renderer;
				// Types 100 and 101 get no image; they get the text labels e and E below instead.
				if (type != 100 && type != 101) {
					SpriteImage image = new SpriteImage(CharacterNames.prefixFor(app.getCurrentGame().gameId) + "item" + type + ".png");
					image.setSize(40, 40);
					item.image = image;
				}
				item.altHeight = 40;
				item.altWidth = 40;
				item.width = item.height = 50;
				item.speedScale = 2.0;
				item.velY = 2.0;
				// Types up to levelIndexes[5] get the blue look and the "decide" sound.
				if (type <= SelectableUnit.levelIndexes[5]) {
					item.hitSound = "decide";
					item.icons = new Color2[]{new Color2(200, 200, 255), Color2.BLUE};
				} else {
					item.hitSound = "get_item";
					item.icons = new Color2[]{Color2.WHITE, Color2.YELLOW};
					if (type == 100) item.label = "e";
					else if (type == 101) item.label = "E";
					if (item.label != null) item.font = new ButtonStyle(30, 0);
				}
				item.target = (PlayerShip) app.getMine();
				item.isTracking = app.getCurrentGame().getBooleanSetting("auto_item_collection");
				item.dashPattern = new float[]{0.0F, 1.0F};
				screen.addEnemy(item);
			}
		} else {
			// 80 onPrepare calls of flashing, which drawInactive shows as ten on-off cycles of 8.
			flashTimer = 20 * 4;
			screen.queueSound("burst");
		}
	}
	@Override public final void onDie() {
		velX = velY = 0;
	}
	@Override public final boolean collidesWith(Sprite sprite) { return sprite instanceof ShooterUnit? false : sweepCollides(sprite); }
	// The touch area is three times the drawn size
	@Override public final boolean containsPoint(double x, double y) {
		// The size is restored afterwards because muzzleX and muzzleY read altWidth.
		final int w = altWidth, h = altHeight;
		altWidth *= 3; altHeight *= 3;
		boolean value = super.containsPoint(x, y);
		altWidth = w; altHeight = h;
		return value;
	}
	@Override public final void onPrepare() {
		if (flashTimer > 0) flashTimer--;
		switch (state) {
			// Arrival happens once the next velY step would reach spawnY; the position is then
			// clamped to spawnY.
			case 0: if (spawnY <= screenY + velY) {
				setPosY(spawnY);
				velY = 0;
				changeState(1);
			} return;
			case 1: if (shotInterval < elapsed && player.health > 0) changeState(2);
			return;
			case 2: {
				updateAttack();
				return;
			} case 3: {
				double nx = spawnX, ny = spawnY;
				double nAngle = angleTo(nx, ny);
				// Turns by at most turnRate toward the spawn point, except at elapsed 100, where
				// the heading snaps straight to it.
				if (elapsed != 100) nAngle = angle + turnRate * GeomUtil.crossSign(angle, nAngle);
				angle = nAngle;
				setVelocity(angle, speedScale);
				double dx = screenX - nx, dy = screenY - ny;
				if (dx * dx + dy * dy <= speedScale * speedScale) {
					setPos(nx, ny);
					changeState(1);
				}
				return;
			} default: return;
		}
	}
	@Override public final void drawInactive(PaintCanvas g) {
		if (sprite == null) return;
		// The sprite is hidden while flashTimer modulo 8 is below 4, i.e. 4 of every 8 countdown
		// steps; a dead enemy is not blinked.
		if (health > 0 && flashTimer > 0 && flashTimer % 8 < 4) return;
		g.pushMatrix();
		g.rotateCanvas(angle, lastScreenX, lastScreenY);
		g.drawImageCentered(sprite, lastScreenX, lastScreenY);
		g.popMatrix();
	}
}
