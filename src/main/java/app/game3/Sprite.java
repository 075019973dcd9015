/*
 * Base game object with position, velocity, a decaying push, health and a lifecycle counter. Each
 * tick, update decays the push, resolves overlap with the block list through separate, moves the
 * sprite, recycles it once it leaves the view unless ignoreBounds is set, and advances elapsed and
 * the hit window in animFrame. Once health reaches zero, the next update runs onDie once and sets
 * activated, after which elapsed counts up until isExpired reports it gone at lifeSpan. interact
 * trades damage both ways, with flags 0x1000, 0x2000 and 0x4000 deciding who may interact and
 * which hit sounds are queued.
 */
package app.game3;

import app.draw.AppState;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.GameView;
import app.draw.PaintCanvas;
import game.entity.Block;

public abstract class Sprite {
	public int altWidth;
	public int altHeight;
	public int armor;
	public int state;
	public int width;
	public int height;
	public boolean noCollide;
	public final double pushDecay;
	public int elapsed;
	/**
	 * When set, interact ignores incoming damage, though a hit sound may still be queued.
	 */
	public boolean inert;
	public boolean shown;
	public int kind;
	/**
	 * Hit window counter: takeDamage sets it to 1, update counts it up to cycleLength and back to
	 * 0, and interact deals damage only while it is 0.
	 */
	public int animFrame;
	public double prevX;
	public double prevY;
	public int flags;
	public double posX;
	public double posY;
	public int phase;
	public double speedScale;
	public boolean useAltSize;
	public int health;
	public int slotIndex;
	public double velX;
	public double velY;
	public boolean fixed;
	public boolean alwaysDraw;
	public String burstSound;
	public String hitSound;
	/**
	 * Set once the sprite has died; from then on elapsed times the death effect and draw uses
	 * drawByKind.
	 */
	public boolean activated;
	/**
	 * Captured once from AppState.renderer at construction; the field is final.
	 */
	public final GameScene stage;
	public int screenX;
	public int lastScreenX;
	public int screenY;
	public int lastScreenY;
	/**
	 * Knock-back added to velocity on each move; update decays it, and separate clears it on a
	 * blocked axis.
	 */
	public double pushX;
	public double pushY;
	public int cycleLength;
	public int damage;
	public double tickTime;
	public double decayRate;
	public final double animSpeed;
	public int lifeSpan;
	public double scale;
	public double pushTime;
	public boolean ignoreBounds;
	public boolean hitThisTick;

	public Sprite(double x, double y, int initialFlags) {
		burstSound = "burst";
		hitSound = "hit";
		flags = initialFlags;
		posX = this.prevX = x;
		posY = this.prevY = y;
		this.lastScreenX = this.screenX = (int) this.prevX;
		this.lastScreenY = this.screenY = (int) this.prevY;
		shown = true;
		armor = 1;
		damage = 1;
		// Health starts equal to armor, which is 1 here.
		health = armor;
		speedScale = 1.0;
		pushDecay = 0.5;
		decayRate = 1.0;
		animSpeed = 1;
		cycleLength = 20;
		lifeSpan = 100;
		scale = 1.0;
		stage = AppState.renderer;
	}

	public void onStateChange(int newState) {
	}

	public void onCollide(Sprite other) {
	}

	public void draw(PaintCanvas canvas) {
		if (!shown || isDead()) {
			return;
		} else if (!alwaysDraw && isOffScreen()) {
			return;
		}
		// Stores this frame's position for the kind 6 and 7 discs; the push/pop pair keeps any
		// translation made while drawing out of later draws.
		lastScreenX = screenX;
		lastScreenY = screenY;
		canvas.pushMatrix();
		if (activated) {
			drawByKind(canvas);
		} else {
			drawInactive(canvas);
		}
		canvas.popMatrix();
	}

	public void changeState(int newState) {
		// The hook runs before state is replaced, so an override still reads the old value in
		// this.state.
		onStateChange(newState);
		this.state = newState;
		this.phase = 0;
		this.elapsed = 0;
		this.tickTime = 0;
	}


	/**
	 * Converts a heading in radians to components: angle 0 with speed 3 gives velX 3 and velY 0.
	 */
	public final void setVelocity(double angle, double speed) {
		this.velX = Math.cos(angle) * speed;
		this.velY = Math.sin(angle) * speed;
	}

	public void setVelX(double value) {
		this.velX = value;
	}

	public void launch(double vx, double vy) {
		this.velX = vx;
		this.velY = vy;
	}

	public void setVelY(double value) {
		this.velY = value;
	}

	public final void setPhase(int newPhase) {
		this.phase = newPhase;
		this.elapsed = 0;
		this.tickTime = 0;
	}

	public void setPosX(double x) {
		this.screenX = (int) x;
		this.posX = x;
	}

	public void setPos(double x, double y) {
		this.screenX = (int) x;
		this.posX = x;
		this.screenY = (int) y;
		this.posY = y;
	}

	public void setPosY(double y) {
		this.screenY = (int) y;
		this.posY = y;
	}

	/**
	 * Only if neither velocity component exceeds 100 in magnitude is an axis that moved more than
	 * 100 put back; e.g. x 100 with posX 250 restores posX to 100.
	 */
	public void correctPosition(double x, double y, double velX2, double velY2) {
		if (Math.abs(velX2) <= 100 && Math.abs(velY2) <= 100) {
			if (100 < Math.abs(x - this.posX)) {
				setPosX(x);
			}
			if (100 < Math.abs(y - this.posY)) {
				setPosY(y);
			}
		}
	}

	public final void interact(Sprite other) {
		final int myFlags = this.flags;
		// Sprites flagged 0x2000 only interact with sprites flagged 0x1000.
		if ((myFlags & 0x2000) != 0) {
			if ((other.flags & 0x1000) == 0) {
				return;
			}
		}
		// First half: other's damage hurts this unless this is inert or still inside its hit
		// window; zero damage instead reports the touch to other through onCollide.
		int dmg = other.damage;
		if (0 < dmg) {
			if (this.inert) {
				if ((other.flags & 0x1000) != 0 && (myFlags & 0x2000) == 0 && (myFlags & 0x4000) == 0) {
					this.stage.queueSound(this.hitSound);
				}
			} else if (this.animFrame == 0) {
				takeDamage(dmg, other);
				int myFlags2 = this.flags;
				if ((myFlags2 & 0x2000) == 0 && (myFlags2 & 0x4000) == 0) {
					this.stage.queueSound(this.hitSound);
				}
			}
		} else if (dmg == 0) {
			other.onCollide(this);
		}
		// Second half mirrors the first in the other direction; negative damage on either side
		// does nothing.
		dmg = this.damage;
		if (0 < dmg) {
			if (!other.inert && other.animFrame == 0) {
				other.takeDamage(dmg, this);
				if ((this.flags & 0x2000) == 0 && (other.flags & 0x1000) != 0) {
					this.stage.queueSound(other.hitSound);
				}
			}
		} else if (dmg == 0) {
			onCollide(other);
		}
	}

	/**
	 * Moves velX toward zero by amount without crossing it: velX 0.3 with amount 0.5 gives 0, and
	 * velX -2 gives -1.5.
	 */
	public final void decayVelX(double amount) {
		if (0 < this.velX) {
			this.velX -= amount;
			if (this.velX <= 0) {
				this.velX = 0;
			}
		} else if (this.velX < 0) {
			this.velX += amount;
			if (0 <= this.velX) {
				this.velX = 0;
			}
		}
	}

	public void drawByKind(PaintCanvas canvas) {
		final int halfAlt;
		final int diff;
		final int radius;
		switch (this.kind) {
		// Kinds 6 and 7 draw a disc that shrinks linearly over lifeSpan: altWidth 40, lifeSpan 100
		// and elapsed 25 give size 30, a circle 60 pixels across.
		case 6:
		case 7:
			radius = altWidth;
			int size = (lifeSpan - elapsed) * radius / lifeSpan;
			switch (this.kind) {
			case 6:
				canvas.applyColor(Color2.WHITE);
				break;
			case 7:
				canvas.applyColor(Color2.BLACK);
				break;
			}
			canvas.fillOval(lastScreenX - size, lastScreenY - size, size * 2, size * 2);
			break;
		case 8:
			// Two five-pointed stars moving apart along a parabola.
			final int[][] v = new int[2][5 * 2];
			// Outer radius is a fifth of altWidth but at least 20; inner points use half of it,
			// turned a tenth of a turn so outer and inner vertices alternate.
			final int r0 = altWidth / 5;
			final int r1 = 20 < r0 ? r0 : 20;
			for (int i = 0; i < 5; i++) {
				final double angle = -Math.PI / 2 + i * 2 * Math.PI / 5;
				v[0][i * 2] = (int) (r1 * Math.cos(angle));
				v[1][i * 2] = (int) (r1 * Math.sin(angle));
				v[0][i * 2 + 1] = (int) ((r1 / 2) * Math.cos(angle + Math.PI * 2 / 10));
				v[1][i * 2 + 1] = (int) ((r1 / 2) * Math.sin(angle + Math.PI * 2 / 10));
			}
			// Each star moves elapsed pixels sideways while its y offset follows
			// (elapsed-15)^2*0.1-22.5: 0 at elapsed 0, -22 at 15, and back to 0 at 30.
			halfAlt = this.elapsed;
			diff = halfAlt - 15;
			radius = (int) (diff * diff * 0.1 - 45 / 2.0);
			canvas.translateCanvas(this.screenX + halfAlt, this.screenY + radius);
			// Colours swap every 8 ticks, and the two stars are always in opposite phase.
			canvas.applyColor(this.elapsed % 16 < 8 ? Color2.YELLOW : new Color2(200, 255, 200));
			canvas.fillPolygon(v[0], v[1]);
			canvas.translateCanvas(-(this.screenX + halfAlt), -(this.screenY + radius));
			canvas.translateCanvas(this.screenX - halfAlt, this.screenY + radius);
			canvas.applyColor(8 <= this.elapsed % 16 ? Color2.YELLOW : new Color2(200, 255, 200));
			canvas.fillPolygon(v[0], v[1]);
			canvas.translateCanvas(-(this.screenX - halfAlt), -(this.screenY + radius));
			break;
		}
	}

	public void takeDamage(int dmg, Sprite attacker) {
		// Health is clamped at zero, and animFrame 1 opens the hit window that update counts up to
		// cycleLength.
		this.health -= dmg;
		if (this.health < 0) {
			this.health = 0;
		}
		this.animFrame = 1;
		// hitThisTick, cleared at the start of update, limits the push step to the first hit in a
		// tick.
		if (!this.hitThisTick) {
			if (attacker != null) {
				this.pushX += 0.0;
				this.pushY += 0.0;
			}
			this.hitThisTick = true;
		}
	}

	public void onPrepare() {
	}

	public void drawInactive(PaintCanvas canvas) {
	}

	public void onDie() {
	}

	@Override
	public void finalize() {
	}

	public void onAlive() {
	}

	public void die() {
		// onDie runs only on the first death; elapsed and tickTime restart so the death effect is
		// timed from zero.
		this.health = 0;
		if (!this.activated) {
			onDie();
		}
		this.activated = true;
		this.tickTime = this.elapsed = 0;
	}

	public final int getFlagsExceptBit14() {
		return flags & ~0x4000;
	}

	public final int getFlagsExceptBit13() {
		return flags & ~0x2000;
	}

	/**
	 * atan2 gives radians from -pi to pi, the same convention setVelocity takes.
	 */
	public final double angleTo(double x, double y) {
		return Math.atan2(y - this.posY, x - this.posX);
	}

	public final double angleToSprite(Sprite other) {
		return angleTo(other.posX, other.posY);
	}

	// Pushes this sprite out of any overlapping block; returns the index of the last block hit, or -1.
	public int separate(ComponentList list) {
		if (this.fixed || list == null) {
			return -1;
		}
		final double oldX = this.posX;
		final double oldVX = this.velX;
		final double oldY = this.posY;
		final double oldVY = this.velY;

		// Tests the spot the sprite would reach next tick, velocity plus push, against each block.
		final double newX = oldX + oldVX + pushX;
		final double newY = oldY + oldVY + pushY;
		final double halfW = this.altWidth / 2;
		final double halfH = this.altHeight / 2;
		int hit = -1;
		// Walking backwards, hit ends as the lowest overlapping index; null or dead blocks are
		// skipped.
		for (int i = list.items.size() - 1; i >= 0; i--) {
			final Block target = (Block) list.get(i);
			if ((target == null) || (target.isDead())) {
				continue;
			}
			final double targetX = target.posX;
			final double targetY = target.posY;
			final double targetHalfW = target.altWidth / 2;
			final double targetHalfH = target.altHeight / 2;
			final double overlapW = halfW + targetHalfW;
			final double overlapH = halfH + targetHalfH;
			// Boxes overlap when the centre gaps on both axes are below the summed half sizes,
			// taken from altWidth and altHeight with integer halving.
			if (!(Math.abs(newX - targetX) < overlapW && Math.abs(newY - targetY) < overlapH)) {
				continue;
			}
			hit = i;
			target.onOverlap(this);
			final int horizontalDir;
			final int verticalDir;
			// If X already overlapped before the move, the contact is on top or bottom; if only Y
			// did, it is on a side. When neither did, the Y gap at the moment the X gap closes is
			// projected and compared with overlapH, and a value within 0.00001 of it resolves both
			// axes.
			if (!(Math.abs(this.posX - targetX) < overlapW)) {
				if (!(Math.abs(this.posY - targetY) < overlapH)) {
					final double distX = Math.abs(this.posX - targetX) - overlapW;
					final double denomX = Math.abs(this.velX + pushX);
					final double estY = Math.abs((this.velY + pushY) * (distX / denomX) + this.posY - targetY);
					if (this.velY != 0 || pushY != 0) {
						if (Math.abs(estY - overlapH) < 0.00001) {
							verticalDir = targetY < this.posY ? 1 : -1;
							horizontalDir = targetX < this.posX ? 1 : -1;
						} else if (estY < overlapH) {
							verticalDir = targetY < this.posY ? 1 : -1;
							horizontalDir = 0;
						} else {
							horizontalDir = targetX < this.posX ? 1 : -1;
							verticalDir = 0;
						}
					} else if (targetY < this.posY) {
						verticalDir = 1;
						horizontalDir = 0;
					} else {
						verticalDir = -1;
						horizontalDir = 0;
					}
				} else {
					horizontalDir = targetX < this.posX ? 1 : -1;
					verticalDir = 0;
				}
			} else if (targetY < this.posY) {
				verticalDir = 1;
				horizontalDir = 0;
			} else {
				verticalDir = -1;
				horizontalDir = 0;
			}
			// Puts the sprite flush against the chosen face and zeroes velocity and push on that
			// axis: targetX 100, targetHalfW 16 and halfW 8 give posX 124.
			if (horizontalDir == 1) {
				setPosX(targetX + targetHalfW + halfW);
			} else if (horizontalDir == -1) {
				setPosX(targetX - targetHalfW - halfW);
			}
			if (horizontalDir != 0) {
				setVelX(0.0);
				pushX = 0.0;
			}
			if (verticalDir == 1) {
				setPosY(targetY + targetHalfH + halfH);
			} else if (verticalDir == -1) {
				setPosY(targetY - targetHalfH - halfH);
			}
			if (verticalDir != 0) {
				setVelY(0.0);
				pushY = 0.0;
			}
		}
		// After all blocks are handled, correctPosition may undo an axis jump of more than 100
		// made by the snapping.
		if (hit != -1) {
			Block cached = (Block) list.get(hit);
			correctPosition(oldX, oldY, oldVX, oldVY);
			cached = (Block) list.get(hit);
		}
		return hit;
	}

	public boolean collidesWith(Sprite other) {
		// Needs both sprites alive, this sprite with non-zero width and height, and neither marked
		// noCollide; collidesQuick applies the same test.
		if (0 < this.health && 0 < other.health && this.width != 0 && this.height != 0 && !this.noCollide && !other.noCollide) {
			return overlapsBox(other);
		}
		return false;
	}

	// Checks intermediate positions along the other sprite's last move so fast sprites don't pass through.
	public final boolean sweepCollides(Sprite other) {
		final double currentX = other.posX;
		final double currentY = other.posY;
		// When other's position differs from this sprite's prevX/prevY, other's last step (its
		// velocity) is split into pieces of about half the smallest side of either sprite:
		// distance 50 with minDim 10 gives 5 steps and 4 in-between checks.
		if (currentX != this.prevX || currentY != this.prevY) {
			final double startX = currentX - other.velX;
			final double startY = currentY - other.velY;
			final double dx = other.velX;
			final double dy = other.velY;
			final double distance = Math.sqrt(dx * dx + dy * dy);
			final int minDim = Math.min(Math.min(this.width, this.height), Math.min(other.width, other.height)) / 2;
			if (minDim > 0) {
				final int step = (int) (distance / minDim);
				if (1 < step) {
					for (int i = 1; i < step; i++) {
						other.setPos(startX + dx / step * i, startY + dy / step * i);
						// A hit returns at once with other left at that in-between position;
						// otherwise its end position is restored.
						if (collidesQuick(other)) {
							return true;
						}
					}
					other.setPos(currentX, currentY);
					return false;
				}
			}
		}
		// No movement, a zero size or a step count of 1 or less falls back to one check at the
		// current spot.
		return collidesQuick(other);
	}

	public final boolean collidesQuick(Sprite other) {
		if (0 < this.health && 0 < other.health && this.width != 0 && this.height != 0 && !this.noCollide && !other.noCollide) {
			return overlapsBox(other);
		}
		return false;
	}

	public boolean isDead() {
		return isExpired();
	}

	public final boolean isExpired() {
		// True once the sprite has been dead for lifeSpan ticks; recycle reaches this at once by
		// setting elapsed to lifeSpan.
		return this.activated && this.lifeSpan <= this.elapsed;
	}

	public boolean containsPoint(double x, double y) {
		if (!this.shown) {
			return false;
		}
		// Uses the alt size when useAltSize is set, and points on the edge count as inside.
		int halfAlt = this.useAltSize ? this.altWidth : this.width;
		final int halfW = halfAlt / 2;
		halfAlt = this.useAltSize ? this.altHeight : this.height;
		int halfH = halfAlt / 2;
		return this.posX - halfW <= x && x <= this.posX + halfW && this.posY - halfH <= y && y <= this.posY + halfH;
	}

	public final boolean overlapsBox(Sprite other) {
		final double dx = this.posX - other.posX;
		final double dy = this.posY - other.posY;
		// Strict comparisons mean boxes that only touch do not overlap: widths 20 and 10 give 15,
		// so a dx of exactly 15 misses.
		final double sumHalfW = (this.width + other.width) * 0.5;
		final double sumHalfH = (this.height + other.height) * 0.5;
		return -sumHalfW < dx && dx < sumHalfW && -sumHalfH < dy && dy < sumHalfH;
	}

	public boolean isOffScreen() {
		final GameView stage = this.stage;
		if (stage == null) {
			return false;
		}
		double left;
		double right;
		double top;
		double bottom;
		final Vector2 v2 = stage.getViewCamera();
		final double viewW = stage.getDrawWidth();
		final double viewH = stage.getDrawHeight();
		// Without a camera the view spans 0 to the draw size; with one it is centred on the
		// camera. Either way it is widened by the alt size on every side.
		if (v2 == null) {
			left = -this.altWidth;
			right = viewW + this.altWidth;
			top = -this.altHeight;
			bottom = viewH + this.altHeight;
		} else {
			left = v2.posX - viewW / 2 - this.altWidth;
			right = v2.posX + viewW / 2 + this.altWidth;
			top = v2.posY - viewH / 2 - this.altHeight;
			bottom = v2.posY + viewH / 2 + this.altHeight;
		}
		return this.screenX < left || right < this.screenX ? true : this.screenY < top || bottom < this.screenY;
	}

	public final void recycle() {
		die();
		this.tickTime = this.elapsed = this.lifeSpan;
		finalize();
	}

	public void update(ComponentList list) {
		// Lets takeDamage's push step run again this tick.
		this.hitThisTick = false;
		final int health = this.health;
		final double animSpeed = this.animSpeed;
		final GameView stage = this.stage;
		// Dead branch: the first call makes one last move, runs onDie and sets activated; later
		// calls queue burstSound while tickTime is still 0 and advance the death timers.
		if (health <= 0) {
			if (this.activated) {
				onAlive();
				if (this.tickTime == 0) {
					stage.queueSound(this.burstSound);
				}
				this.tickTime += animSpeed;
				this.elapsed += 1;
				return;
			} else {
				this.elapsed = 0;
				this.tickTime = 0;
				this.posX += this.velX;
				this.posY += this.velY;
				this.screenX = (int) this.posX;
				this.screenY = (int) this.posY;
				onDie();
				this.activated = true;
			}
			return;
		}
		this.prevX = this.posX;
		this.prevY = this.posY;
		onPrepare();
		if (stage == null) {
			return;
		}
		final Vector2 camera = stage.getViewCamera();
		final double viewW = stage.getDrawWidth();
		final double viewH = stage.getDrawHeight();
		final double pushTime = this.pushTime;
		final double pushDecay = this.pushDecay;
		if (0 < pushTime) {
			// pushTime drops by decayRate*pushDecay each tick, 0.5 by default, and all push is
			// cleared when it runs out.
			this.pushTime = pushTime - this.decayRate * pushDecay;
			if (this.pushTime <= 0) {
				this.pushTime = 0;
				this.pushX = 0;
				this.pushY = 0;
			}
		}
		final double pushX = this.pushX;
		if (pushX != 0) {
			// While pushTime lasts, pushX equals it because cos 0 is 1, and pushY becomes 0
			// because sin 0 is 0; afterwards each moves toward zero by the same decay per tick.
			if (0 < this.pushTime) {
				this.pushX = this.pushTime * Math.cos(0);
			} else {
				double decay = this.decayRate * pushDecay;
				if (0 < pushX) {
					this.pushX = pushX - decay;
					if (this.pushX < 0) {
						this.pushX = 0;
					}
				} else {
					this.pushX = pushX + decay;
					if (0 <= this.pushX) {
						this.pushX = 0;
					}
				}
			}
		}
		final double pushY = this.pushY;
		if (pushY != 0) {
			if (0 < this.pushTime) {
				this.pushY = this.pushTime * Math.sin(0);
			} else {
				double decay = this.decayRate * pushDecay;
				if (0 < pushY) {
					this.pushY = pushY - decay;
					if (this.pushY < 0) {
						this.pushY = 0;
					}
				} else if (pushY < 0) {
					this.pushY = pushY + decay;
					if (0 < this.pushY) {
						this.pushY = 0;
					}
				}
			}
		}
		// Separation runs before the move, so a blocked axis already has its velocity and push
		// zeroed.
		separate(list);
		this.posX += this.velX + this.pushX;
		this.posY += this.velY + this.pushY;
		// Rounded here, whereas setPos and advance truncate.
		this.screenX = (int) Math.round(this.posX);
		this.screenY = (int) Math.round(this.posY);
		// Leaving the widened view kills the sprite and expires it at once unless ignoreBounds is
		// set.
		if (!this.ignoreBounds && isOffScreen()) {
			recycle();
			return;
		}
		if (0 < this.health) {
			this.tickTime += animSpeed;
			this.elapsed += 1;
			// Resets both counters if elapsed wraps negative after integer overflow.
			if (this.elapsed < 0) {
				this.elapsed = 0;
				this.tickTime = 0;
			}
		}
		if (0 < this.animFrame) {
			this.animFrame += 1;
			if (this.cycleLength <= this.animFrame) {
				this.animFrame = 0;
			}
		}
		// Health was positive on entry, so zero here means it fell during this call; animFrame
		// then cycles through 0 to 2.
		if (this.health == 0) {
			this.animFrame = (this.animFrame + 1) % 3;
		}
	}

	public final void advance() {
		// Moves by velocity plus push with no push decay, block separation or bounds check,
		// truncating the screen coordinates.
		this.prevX = this.posX;
		this.prevY = this.posY;
		this.posX += this.velX + this.pushX;
		this.posY += this.velY + this.pushY;
		this.screenX = (int) this.posX;
		this.screenY = (int) this.posY;
	}
}
