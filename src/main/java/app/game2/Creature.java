/*
 * Base class for stage enemies: it places a sprite at a grid cell, applies gravity, pushes it out
 * of blocks, bounces it off other creatures, and handles stomps and hits from the player, bombs
 * and shields. The constructor takes the screen, enemy list, stage and player from
 * AppState.renderer, so that renderer must be a GameScreen whose current game is a StageScreen.
 * update checks the player's state before handing off to the parent's update. onPrepare applies
 * gravity and turns creatures around on contact. separate splits fast motion into sub-steps, each
 * resolved by resolveCollision, while collidesWith and takeDamage award scores through the stage's
 * scoreAt. Subclasses draw through drawSprite.
 */
package app.game2;

import app.ads.CharacterNames;
import app.ads.GameScreen;
import app.draw.AppState;
import app.draw.ComponentList;
import app.draw.GameView;
import app.draw.GeomUtil;
import app.draw.PaintCanvas;
import app.game3.GroupSprite;
import app.game3.Sprite;
import app.game3.Vector2;
import app.stage.Player;
import app.stage.StageMath;
import app.stage.StageScreen;
import app.effect.Hitbox;
import game.actor.Bomb;
import game.entity.Block;
import game.entity.Coin;
import ui.particle.Particle;

public abstract class Creature extends GroupSprite {

	/**
	 * i and j are cell coordinates converted to pixels by StageMath, k goes to the parent and l
	 * becomes variant; state -1 marks a creature not yet started, which update moves to
	 * restDirection once it first appears on screen.
	 */
	public Creature(int i, int j, int k, int l) {
		super(StageMath.cellToPixelX(i), StageMath.cellToPixelY(j), k);
		variant = l;
		active = true;
		ignoreBounds = true;
		mirrored = true;
		bounceOffWall = true;
		checksNeighbors = true;
		pushed = new ComponentList();
		state = -1;
		slotIndex = 100;
		lifeSpan = 200;
		height = 26;
		altHeight = 30;
		altWidth = 30;
		width = 30;
		cycleLength = 1;
		speedScale = 1;
		velX = -1;
		gravity = 1;
		world = (GameScreen) AppState.renderer;
		others = world.getEnemies();
		level = (StageScreen) world.getCurrentGame();
		spritePrefix = CharacterNames.prefixFor(level.gameId);
		player = (Player) world.getMine();
		hitSound = null;
		burstSound = null;
	}
	
	/**
	 * Sets fixed first, so resolveCollision and separate no longer move it, then launches with
	 * horizontal speed x and vertical speed -6.
	 */
	public final void launch(double x) {
		fixed = true;
		launch(x, -6);
	}
	
	public final GameScreen world;
	public final ComponentList others;
	public final StageScreen level;
	public final String spritePrefix;
	public final Player player;
	public final int variant;
	public boolean dying;
	public boolean active;
	public boolean bouncing;
	public boolean bounceOffWall;
	public boolean mirrored;
	public boolean checksNeighbors;
	public int killCount;
	public final ComponentList pushed;
	public int restDirection;
	public double gravity;
	public boolean stomped;
	public boolean breaksBarrier;
	public Block standingOn;
	public boolean ignoreEdge;
	public Hitbox barrierEffect;
	
	public void drawSprite(PaintCanvas p) {}

	/**
	 * Returns false only for another Creature whose flags are 6, 2 or 11; onPrepare skips such
	 * neighbours when bouncing.
	 */
	public boolean canStackOn(Sprite f) {
		int i = f.flags;
		if (f instanceof Creature) {
			if (i == 6 || i == 2 || i == 11) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The visible box is the draw size divided by m (the reciprocal of zoom), widened by this
	 * creature's size and centred on the camera, or starting at the origin with no camera.
	 * Example: zoomScale 2 and draw width 640 give m 0.5 and w 1280; with altWidth 30 the margin
	 * is 60, so with the camera at x 500 the creature is on screen for screenX from -200 to 1200.
	 */
	@Override
	public boolean isOffScreen() {
		StageScreen v = level;
		double m = 1.0 / v.zoomScale;
		if (m == 0) {
			return true;
		}
		GameView t = stage;
		Vector2 c = t.getViewCamera();
		double minX, maxX, minY, maxY, w, h, marginX, marginY;
		w = t.getDrawWidth() / m;
		h = t.getDrawHeight() / m;
		marginX = altWidth / m;
		marginY = altHeight / m;
		if (c == null) {
			minX = -marginX;
			maxX = w + marginX;
			minY = -marginY;
			maxY = h + marginY;
		} else {
			minX = c.posX - w/2 - marginX;
			maxX = c.posX + w/2 + marginX;
			minY = c.posY - h/2 - marginY;
			maxY = c.posY + h/2 + marginY;
		}
		return (screenX < minX || maxX < screenX
		|| screenY < minY || maxY < screenY);
	}
	
	public boolean isActive() {
		return active;
	}
	
	@Override
	public boolean isDead() {
		return isExpired();
	}
	
	@Override
	public void drawByKind(PaintCanvas p) {
		drawInactive(p);
	}
	
	/**
	 * Setting stomped before takeDamage makes the damage 100 rather than 1.
	 */
	public boolean stompOn(Sprite f) {
		stomped = true;
		takeDamage(1, f);
		return true;
	}
	
	@Override
	public final void correctPosition
	(double preX, double preY, double velX, double velY) {
		// Only when both velocities are within 100, an axis that moved more than 30 pixels from
		// its pre-move value is put back, limiting a single push-out.
		if (GeomUtil.abs(velX) <= 100 && GeomUtil.abs(velY) <= 100) {
			if (30 < GeomUtil.abs(preX-posX)) {
				setPosX(preX);
			}
			if (30 < GeomUtil.abs(preY-posY)) {
				setPosY(preY);
			}
		}
	}
	
	// Pushes this creature out of every block it would overlap after moving;
	// returns the index of the last block hit, or -1.
	public final int resolveCollision(ComponentList h) {
		// A fixed creature is never pushed and reports no hit.
		if (fixed) {
			return -1;
		} 
		double preX = posX;
		double preVelX = velX;
		// Overlap is tested at the target position (velocity plus external push), while the push
		// direction is judged from the current position.
		double newX = preX + preVelX + pushX;
		double preY = posY;
		double preVelY = velY;
		double newY = preY + preVelY + pushY;
		double idx = altWidth / 2;
		double idy = altHeight / 2;
		int hitIndex = -1;
		// Walking from the end and overwriting hitIndex on each hit makes the result the lowest
		// overlapping index.
		for (int i = h.items.size() - 1; i >= 0; i--) {
			Block b = (Block) h.get(i);
			if (!(b instanceof Block)) {
				continue;
			}
			// Blocks with flags 5 are treated as Coin and skipped while pending.
			if (b.getFlagsExceptBit14() == 5 && ((Coin) b).pending) {
				continue;
			}
			if (b.isDead()) {
				continue;
			}
			double hitX = b.posX;
			double hitY = b.posY;
			double hdx = b.altWidth / 2;
			double hdy = b.altHeight / 2;
			double sumX = idx + hdx;
			double sumY = idy + hdy;
			if (GeomUtil.abs(newX - hitX) < sumX
			&& GeomUtil.abs(newY - hitY) < sumY) {
				b.onOverlap(this);
				int dirX;
				int dirY;
				// Already overlapping horizontally while moving vertically means a top or bottom
				// face was hit, so it is pushed vertically; the next branch is the mirror case.
				if (GeomUtil.abs(posX - hitX) < sumX
				&& velY != 0) {
					dirX = 0;
					dirY = hitY < posY ? 1 : (posY < hitY ? -1 : 0);
				} else if (GeomUtil.abs(posY - hitY) < sumY
				&& velX != 0) {
					dirX = hitX < posX ? 1 : (posX < hitX ? -1 : 0);
					dirY = 0;
				} else {
					// Otherwise it nears a corner: t is the time until the horizontal gap closes
					// and extendedY the vertical distance then. Example: a gap 5 beyond sumX at
					// combined speed 2 gives t 2.5; vertical speed 4 and a vertical distance of 30
					// give extendedY 40, which exceeds a sumY of 30, so the push is sideways.
					double t = (GeomUtil.abs(posX - hitX) - sumX) / GeomUtil.abs(velX + pushX);
					double extendedY = GeomUtil.abs((velY + pushY) * t + posY - hitY);
					if (velY == 0 && pushY == 0) {
						dirX = 0;
						dirY = hitY < posY ? 1 : (posY < hitY ? -1 : 0);
					} else if (GeomUtil.abs(extendedY - sumY) < 0.00001) {
						dirY = hitY < posY ? 1 : (posY < hitY ? -1 : 0);
						dirX = hitX < posX ? 1 : (posX < hitX ? -1 : 0);
					} else if (extendedY < sumY) {
						dirX = 0;
						dirY = hitY < posY ? 1 : (posY < hitY ? -1 : 0);
					} else {
						dirX = hitX < posX ? 1 : (posX < hitX ? -1 : 0);
						dirY = 0;
					}
				}
				// Marked blocks never push sideways.
				if (dirX != 0 && b.marked) {
					dirX = 0;
				}
				if (dirX == 1) {
					setPosX(hitX + hdx + idx);
				} else if (dirX == -1) {
					setPosX(hitX - hdx - idx);
				}
				// Velocity and push on a pushed axis are zeroed so the next step does not re-enter
				// the block.
				if (dirX != 0) {
					setVelX(0);
					pushX = 0;
				}
				if (dirY == 1) {
					setPosY(hitY + hdy + idy);
				} else if (dirY == -1) {
					setPosY(hitY - hdy - idy);
				}
				if (dirY != 0) {
					setVelY(0);
					pushY = 0;
				}
				hitIndex = i;
			}
		}
		if (hitIndex != -1) {
			Block b = (Block) h.get(hitIndex);
			correctPosition(preX, preY, preVelX, preVelY);
			b = (Block) h.get(hitIndex);
		}
		return hitIndex;
	}
	
	@Override
	public int separate(ComponentList h) {
		if (fixed) {
			return -1;
		}
		if (h == null) {
			return -1;
		}
		if (velY < 0) {
			return -1;
		}
		ComponentList tempList = new ComponentList();
		Block o;
		int f;
		for (int i = 0; i < h.items.size(); i++) {
			o = (Block) h.get(i);
			f = o.getFlagsExceptBit14();
			// Blocks with flags 3 or 10 never collide, and only blocks within 120 pixels
			// horizontally become candidates.
			if (!(o instanceof Block)
			|| f == 3 || f == 10) {
				continue;
			}
			if (f == 5) {
				if (((Coin) o).pending) {
					continue;
				}
			}
			if (o.screenX < screenX-120
			|| screenX+120 < o.screenX) {
				continue;
			}
			tempList.add(o);
		}
		// While standing, each candidate is lifted 2 pixels to test contact and then restored; a
		// touching block below snaps the creature onto its top, becomes standingOn, resets
		// killCount and is dropped so the sub-steps ignore it.
		if (standingOn != null) {
			int sz = tempList.items.size()-1;
			for (int i = sz; i >= 0; i--) {
				Block b = (Block) tempList.get(i);
				if (b.getFlagsExceptBit14() == 5 && ((Coin) b).pending) {
					tempList.removeAt(i);
					continue;
				}
				b.setPosY(b.screenY-2);
				if (!b.overlapsBox(this)) {
					b.setPosY(b.screenY+2);
					continue;
				}
				b.setPosY(b.screenY+2);
				if (b.screenY > screenY) {
					setPosY(b.screenY
					- b.altHeight/2 - altHeight/2 - 1);
					tempList.removeAt(i);
					standingOn = b;
					killCount = 0;
				}
			}
		}
		Block obj;
		double preX = posX;
		double preY = posY;
		double preVelX = velX;
		double preVelY = velY;
		// split fast movement into steps of about 10 pixels
		int steps = (int) (Math.sqrt(preVelY * preVelY + preVelX * preVelX) / 10.0);
		// Example: speed 25 gives steps 2 and s 3, so resolveCollision runs with one third of the
		// velocity, then with the full velocity, stopping at the first hit.
		int s = steps + 1;
		int j;
		if (s != 1) {
			j = 0;
			for (int k = 1; k < s; k++) {
				if (k == steps) {
					velX = preVelX;
					velY = preVelY;
				} else {
					velX = k*preVelX/s;
					velY = k*preVelY/s;
				}
				j = resolveCollision(tempList);
				if (j != -1) {
					break;
				}
			}
			// Axes a hit did not zero get their full velocity back, since the fractions were only
			// for testing.
			if (velX != 0 && preVelX != velX) {
				velX = preVelX;
			}
			if (velY != 0 && preVelY != velY) {
				velY = preVelY;
			}
		} else {
			j = resolveCollision(tempList);
		}
		if (j != -1) {
			obj = (Block) tempList.get(j);
			int hdx, hdy, idx, idy;
			int hitX, hitY;
			idx = altWidth / 2;
			idy = altHeight / 2;
			hitX = obj.screenX;
			hitY = obj.screenY;
			hdx = obj.altWidth / 2;
			hdy = obj.altHeight / 2;
			// A vertical stop that began above the block's top means the creature landed on it.
			if (velY == 0 && preVelY != 0
			&& preY + idy <= hitY - hdy) {
				standingOn = obj;
			}
			// If it is standing and the block's top is less than 10 pixels above its feet,
			// position and speed are restored and -1 returned; otherwise bounceOffWall places it
			// one pixel clear of the block and reverses it.
			if (velX == 0 && preVelX != 0) {
				if (standingOn != null
				&& screenY + idy - 10 < hitY - hdy) {
					setPosX(preX);
					velX = preVelX;
					return -1;
				}
				if (bounceOffWall) {
					setPosX((hdx+idx+1)*(0 < preVelX ? -1 : 1)+hitX);
					setVelX(-preVelX);
				}
			}
			correctPosition(preX, preY, preVelX, preVelY);
		}
		if (j == -1) {
			return -1;
		}
		// tempList indices differ from h, so the block is looked up again in h.
		obj = (Block) tempList.get(j);
		for (int i = h.items.size()-1; i >= 0; i--) {
			if (h.get(i) == obj) {
				return i;
			}
		}
		return j;
	}
	
	/**
	 * Also sets the last screen position, which drawing reads.
	 */
	public void placeAt(double x, double y) {
		setPos(x, y);
		lastScreenX = screenX;
		lastScreenY = screenY;
	}
	
	@Override
	public void takeDamage(int i, Sprite f) {
		// A Bomb hitter dies unless is_fire_huge is on; at zero health a popup shows slotIndex,
		// which for flags 5 comes from scoreAt at the player's groundFrames, raised to at least 7
		// and then incremented.
		int s = stomped ? 100 : i;
		super.takeDamage(s, f);
		boolean b = f instanceof Bomb;
		StageScreen m = level;
		if (b) {
			if (!m.getBooleanSetting("is_fire_huge")) {
				f.die();
			}
		}
		if (health == 0) {
			Player m0;
			if (flags == 5) {
				m0 = player;
				i = m0.groundFrames;
				if (i < 7) {
					m0.groundFrames = i = 7;
				}
				slotIndex = m.scoreAt(i);
				m0.groundFrames++;
			}
			i = slotIndex;
			level.spawnScorePopup(screenX, screenY, i);
		}
	}
	
	@Override
	public boolean collidesWith(Sprite f) {
		if (isOffScreen() || f.isOffScreen()) {
			return false;
		}
		boolean n = super.collidesWith(f);
		if (!n) {
			return n;
		}
		boolean b = f instanceof Bomb;
		StageScreen m0 = level;
		// A Bomb on a barrier creature never counts as a hit: with is_fire_huge on, a double-size
		// Hitbox is attached once per bomb with a sound, otherwise the bomb dies.
		if (b && breaksBarrier) {
			if (m0.getBooleanSetting("is_fire_huge")) {
				Hitbox w = barrierEffect;
				if (w == null
				|| w.target != f) {
					barrierEffect =
					new Hitbox
					(screenX, screenY, altWidth*2, altHeight*2, f);
					barrierEffect.attach(this);
					Particle effect = barrierEffect;
					effect.stuck = true;
					world.addEffect(effect);
					world.queueSound("barrier");
				}
			} else {
				f.die();
			}
			return false;
		}
		Player s = player;
		if (f == s) {
			// The player stomps when its bottom is at least 2 pixels above this creature's bottom.
			if (f.screenY + f.altHeight/2 <= screenY + altHeight/2 - 2
			&& isActive()) {
				damage = 0;
				// A powered player who is not fast-falling kicks a bouncing creature that stands
				// on a block, launching it at half the player's speed, or at half its own when the
				// player is still.
				if (s.isPowered()
				&& !s.isFastFalling()
				&& standingOn != null && bouncing) {
					if (!fixed) {
						double v = f.velX;
						launch((v == 0 ? velX : v) / 2);
					}
					return n;
				}
				// The stomp score climbs with groundFrames, raised to at least 6 for flags 5 or 4
				// for flags 12, then incremented.
				if (slotIndex != 0
				&& (!s.isPowered() || s.isFastFalling())) {
					int i = s.groundFrames;
					if (flags == 5) {
						if (i < 6) {
							s.groundFrames = i = 6;
						}
					} else if (flags == 12) {
						if (i < 4) {
							s.groundFrames = i = 4;
						}
					}
					slotIndex = m0.scoreAt(i);
					s.groundFrames++;
				}
				if (stompOn(f)) {
					if (!s.isPowered() || s.isFastFalling()) {
						s.setPosY(screenY - altHeight/2 - s.altHeight/2 - 1);
					}
					// Holding jump bounces the player at -11, otherwise at -4 unless it is powered
					// and not fast-falling; jumpFrames ends at 3 either way.
					if (s.jumpHeld) {
						s.velY = -11;
						s.jumpFrames = 0;
					} else if (!s.isPowered() || s.isFastFalling()) {
						s.velY = -4;
					}
					s.jumpFrames = 3;
				}
			} else if (1 <= s.form && s.kinokoNoDamage) {
				stomped = true;
				damage = 0;
				if (slotIndex != 0) {
					slotIndex = m0.scoreAt(s.idleFrames);
					s.idleFrames++;
				}
				takeDamage(100, f);
			}
		} else {
			// A Shield credits its live Creature target with a score from killCount and clears
			// this creature's slot; the target takes damage only when this creature is bouncing,
			// and the contact is never a hit.
			if (f instanceof Shield) {
				Sprite target = ((Shield) f).target;
				if (target.health > 0 && target instanceof Creature) {
					Creature m1 = (Creature) target;
					int i = m0.scoreAt(m1.killCount);
					level.spawnScorePopup(screenX, screenY, i);
					m1.killCount++;
					slotIndex = 0;
					if (bouncing) {
						target.takeDamage(1, this);
					}
					takeDamage(1, target);
				}
				launch(f.velX / 2.0);
				return false;
			}
			// Any other hitter whose damage would finish it launches it.
			if (health - f.damage <= 0) {
				launch(f.velX / 2.0);
			}
		}
		return n;
	}
	
	@Override
	public void onAlive() {
		// On the first frame it queues the stomp or burst sound; a stomped creature still collides
		// with map blocks and stops sideways on a hit.
		if (elapsed == 1) {
			world.queueSound(stomped ? spritePrefix+"step_on" : spritePrefix+"burst");
		}
		velY += gravity;
		if (stomped) {
			if (!fixed) {
				boolean b = separate(world.getMap().blocks) != -1;
				if (b) {
					setVelX(0);
				}
			}
		}
		advance();
	}
	
	@Override
	public void update(final ComponentList h) {
		// Nothing moves while the player animates, is frozen (unless ignoreEdge) or has no health.
		if (player.isAnimating()) {
			return;
		}
		if (player.frozen) {
			if (!ignoreEdge) {
				return;
			}
		}
		if (player.health == 0) {
			return;
		}
		if (state == -1) {
			boolean b = isOffScreen();
			if (b) return;
			changeState(restDirection);
		}
		super.update(h);
	}

	@Override
	public void drawInactive(PaintCanvas p) {
		// Only a mirrored creature at zero health is drawn through a -1 scale about its last
		// position.
		boolean b = mirrored;
		b &= health == 0;
		if (b) {
			p.pushMatrix();
			p.translateCanvas
			(lastScreenX, lastScreenY);
			p.scaleCanvas(-1);
			p.translateCanvas
			(-lastScreenX, -lastScreenY);
		}
		drawSprite(p);
		if (b) {
			p.popMatrix();
		}
	}

	@Override
	public void onPrepare() {
		if (1 <= player.form
		&& player.kinokoNoDamage) {
			damage = 0;
		}
		// A velY above one gravity step after adding gravity means it was already falling, so
		// standingOn is cleared.
		if (gravity < (velY += gravity)) {
			standingOn = null;
		}
		// Width shrinks by 8 for overlap tests so that merely touching does not count; neighbours
		// no longer overlapping leave pushed, which stops the same pair flipping every frame.
		width -= 8;
		for (int j = pushed.items.size()-1; j >= 0; j--) {
			ComponentList c = pushed;
			Sprite u = (Sprite) c.get(j);
			if (!overlapsBox(u)) {
				c.removeAt(j);
			}
		}
		width += 8;
		// bounce off overlapping neighbours, turning both around
		if (!isOffScreen()
		&& !bouncing
		&& !noCollide
		&& checksNeighbors) {
			width -= 8;
			for (int j = others.items.size()-1; j >= 0; j--) {
				Sprite f = (Sprite) others.get(j);
				if (f == this) continue;
				if (f.health == 0) continue;
				if (f.isOffScreen()) continue;
				if (f instanceof Creature == false) continue;
				if (f.noCollide) continue;
				boolean b = ((Creature) f).bouncing;
				if (b) continue;
				if (!canStackOn(f)) continue;
				if (pushed.items.contains(f)) continue;
				f.width -= 8;
				if (velX != 0
				&& overlapsBox(f)) {
					// Places this creature 6 pixels inside the neighbour's near edge, reverses it
					// and, if the neighbour checks neighbours, reverses that one too.
					int dir = f.screenX < screenX ? 1 : -1;
					int e = f.altWidth / 2;
					setPosX((altWidth/2 + e - 6)*dir
					+ f.screenX);
					setVelX(-velX);
					if (((Creature) f).checksNeighbors) {
						f.setVelX(-f.velX);
					}
					pushed.add(f);
				}
				f.width += 8;
			}
			width += 8;
		}
		// Once screenY exceeds altHeight while not rising, it is marked dying and recycled.
		if (altHeight < screenY && 0 <= velY) {
			dying = true;
			recycle();
		}
	}
	
}
