/*
 * Drives the player's ship: fireWeapons spawns shots as child sprites, and the per-frame hooks
 * move, blink, squash and damage it. weaponCounts and weaponEnabled are parallel lists indexed by
 * weapon slot, and consumeWeapon mirrors each count into the frame at the same index of
 * world.items. Slot 4 is a boost that adds two angled shots to each shot, and slot 5 owns the unit
 * kept in laserEffect, which setWeaponEnabled creates and which is recycled when the slot is
 * disabled or runs out. onPrepare picks one movement mode per frame: launch arc, chasing
 * lockedTarget, or stopping at targetX and targetY.
 */
package game.shooter;

import app.ads.GameScreen;
import app.draw.AppState;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;
import app.enemies.BaseEnemy;
import app.game3.GroupSprite;
import app.game3.Sprite;
import app.map.SelectableUnit;
import app.map.ShooterUnit;
import app.ui.widget.SelectionFrame;
import app.effect.Explosion;
import game.bullet.SeekingBullet;
import game.bullet.SpiralShooter;
import game.bullet.TypedBullet;

public final class PlayerShip extends GroupSprite {

    /**
     * Provides the selection frames by slot index and the nearest-enemy search used by slot 0.
     */
    public StressShooterGame world;

    /**
     * Boxed Integer ammo per slot; read with get and changed only through consumeWeapon.
     */
    public ComponentList weaponCounts;

    public GameScreen game;

    public SpriteImage sprite;

    /**
     * Boxed Boolean per slot; a slot fires only when its flag is true and its count is above zero.
     */
    public ComponentList weaponEnabled;

    /**
     * Followed only while targetLocked is true; onPrepare drops it once it has no health or its
     * screenY passes world.height.
     */
    public SelectableUnit lockedTarget;

    public boolean targetLocked;
    // Whether pickups are collected without a tap (the game's setting)
    public boolean autoCollect;

    /**
     * Slot 5's unit, or null; it is recycled and nulled when slot 5 is disabled or its count
     * reaches zero.
     */
    public ShooterUnit laserEffect;

    /**
     * While true, onPrepare runs the launch arc instead of normal movement, and drawInactive uses
     * its velY test for squashing.
     */
    public boolean rocketLaunched;

    /**
     * Y the ship is snapped back to when the launch arc falls onto it.
     */
    public double rocketLaunchY;

    public ButtonStyle auxiliaryBody;

    /**
     * Destination of ordinary movement; onPrepare snaps the ship here once it is within one
     * speedScale step.
     */
    public double targetX;

    public double targetY;

    /**
     * Adds ammo to a slot (negative to spend) by removing and reinserting the value at the same
     * index so other slots keep their positions, then checks the slot's frame only while the new
     * count is above zero. Example: count 1 with ammo -1 gives 0, so the frame is unchecked.
     */
    public final void consumeWeapon(int weaponIndex, int ammo) {
        ComponentList weaponCounts = this.weaponCounts;
        int value = ((Integer) weaponCounts.items.remove(weaponIndex)).intValue();
        int newValue = value + ammo;
        weaponCounts.insert(weaponIndex, newValue);
        SelectionFrame selectionFrame = (SelectionFrame) this.world.items.get(weaponIndex);
        selectionFrame.setChecked(newValue > 0);
        // At zero, slot 5's frame is also deselected, not just unchecked.
        if (newValue == 0) {
            selectionFrame.setChecked(false);
            if (weaponIndex == 5) {
                selectionFrame.selected = false;
            }
        }
        // Running out of slot 5 also removes its unit, so the effect does not outlive its ammo.
        if (weaponIndex == 5 && newValue == 0) {
            Sprite sprite = this.laserEffect;
            if (sprite != null) {
                sprite.recycle();
                this.laserEffect = null;
            }
        }
    }

    /**
     * Replaces the slot's flag in place; only slot 5 has side effects: enabling builds a unit at
     * the ship's position and adds it to the game, disabling recycles the current one.
     */
    public final void setWeaponEnabled(int weaponIndex, boolean enabled) {
        ComponentList list = this.weaponEnabled;
        list.removeAt(weaponIndex);
        list.insert(weaponIndex, enabled);
        if (weaponIndex == 5) {
            if (enabled) {
                ShooterUnit shooterUnit = new ShooterUnit(this.screenX, this.screenY, 0);
                shooterUnit.armor = 10000;
                shooterUnit.health = 10000;
                shooterUnit.altHeight = 80;
                shooterUnit.altWidth = 80;
                shooterUnit.height = 40;
                shooterUnit.width = 40;
                shooterUnit.target = (PlayerShip) AppState.renderer.getMine();
                shooterUnit.dashPattern = new float[]{0.0f, 0.5f, 1.0f};
                Color2 colorStyle = Color2.YELLOW;
                // The first two icon colors are alpha-0 copies of yellow and the last is opaque
                // yellow, one per dashPattern stop.
                Color2 propEnabled = Color2.withAlpha(colorStyle, 0);
                shooterUnit.icons = new Color2[]{propEnabled, propEnabled, colorStyle};
                this.laserEffect = shooterUnit;
                GameScreen game = this.game;
                game.items.add(shooterUnit);
                game.queueSound("mouin");
                // Returning here keeps the enabling path from reaching the recycle step below.
                return;
            }
            Sprite sprite = this.laserEffect;
            if (sprite != null) {
                sprite.recycle();
                this.laserEffect = null;
            }
        }
    }

    /**
     * Aims from the ship's top center toward the given enemy, or toward (d, d2) when it is null.
     * Every enabled slot 0 to 3 with ammo fires in order and spends one; when none fired, a type-0
     * bullet fires instead. 0.349 rad is 20 degrees, the spread of the two extra boosted shots.
     */
    public final void fireWeapons(BaseEnemy baseEnemy, double d, double d2) {
        BaseEnemy baseEnemy2 = baseEnemy;
        double d3 = this.screenX;
        double d4 = this.screenY - this.altHeight / 2;
        double d5 = baseEnemy2 == null ? d : baseEnemy2.screenX;
        double d6 = baseEnemy2 == null ? d2 : baseEnemy2.screenY;
        ComponentList list = this.weaponEnabled;
        // Boost is decided once per call, so every slot fired here gets the extra shots and slot 4
        // is spent only once.
        boolean isBoosted = ((Boolean) list.get(4)).booleanValue() && ((Integer) this.weaponCounts.get(4)).intValue() > 0;
        // Example: ship origin (100, 200) aiming at (100, 100) gives atan2(-100, 0) = -pi/2,
        // straight up on screen.
        double atan2 = Math.atan2(d6 - d4, d5 - d3);
        BaseEnemy baseEnemy3 = baseEnemy2;
        // Each firing slot overwrites the sound, so the highest slot that fired decides it; slot 0
        // alone leaves "shoot".
        String str = "shoot";
        int weaponIndex = 0;
        boolean fired = false;
        while (weaponIndex <= 3) {
            if (((Boolean) list.get(weaponIndex)).booleanValue() && ((Integer) this.weaponCounts.get(weaponIndex)).intValue() > 0) {
                if (weaponIndex != 0) {
                    if (weaponIndex != 1) {
                        if (weaponIndex != 2) {
                            if (weaponIndex == 3) {
                                this.addChild(new SpiralShooter(d3, d4, atan2, 0, this));
                                if (isBoosted) {
                                    SpiralShooter spiral2 = new SpiralShooter(d3, d4, atan2 + 0.3490658503988659d, 0, this);
                                    this.addChild(spiral2);
                                    SpiralShooter spiral3 = new SpiralShooter(d3, d4, atan2 - 0.3490658503988659d, 0, this);
                                    this.addChild(spiral3);
                                }
                                str = "laser";
                            }
                        } else {
                            // Slot 2 spawns at the aim point (d, d2) itself, not at the ship, even
                            // when an enemy was passed.
                            SeekingBullet seeking1 = new SeekingBullet(d, d2, atan2, this);
                            this.addChild(seeking1);
                            if (isBoosted) {
                                // Boosted copies sit 80 px to each side, perpendicular (plus and
                                // minus pi/2) to angleTo(d, d2). Example: an angle of 0 places
                                // them at (d, d2 + 80) and (d, d2 - 80).
                                double angleBetweenBullets = this.angleTo(d, d2);
                                double spawnAngle = angleBetweenBullets + 1.5707963267948966d;
                                double spawnRadius = 80;
                                SeekingBullet seeking2 = new SeekingBullet(d + (Math.cos(spawnAngle) * spawnRadius), d2 + (spawnRadius * Math.sin(spawnAngle)), atan2, this);
                                this.addChild(seeking2);
                                double spawnAngle2 = angleBetweenBullets - 1.5707963267948966d;
                                double spawnRadius2 = 80;
                                SeekingBullet seeking3 = new SeekingBullet(d + (Math.cos(spawnAngle2) * spawnRadius2), d2 + (spawnRadius2 * Math.sin(spawnAngle2)), atan2, this);
                                this.addChild(seeking3);
                            }
                            str = "pikin";
                        }
                    } else {
                        // Slot 1 shots use two thirds of the ship's size; for example, size 30
                        // gives 20.
                        double laser = (this.size * 2.0d) / 3.0d;
                        TypedBullet cannon1 = new TypedBullet(d3, d4, atan2, laser, this, 1);
                        this.addChild(cannon1);
                        if (isBoosted) {
                            TypedBullet cannon2 = new TypedBullet(d3, d4, atan2 + 0.3490658503988659d, laser, this, 1);
                            this.addChild(cannon2);
                            TypedBullet cannon3 = new TypedBullet(d3, d4, atan2 - 0.3490658503988659d, laser, this, 1);
                            this.addChild(cannon3);
                        }
                        str = "cannon";
                    }
                } else {
                    // Only when no enemy was passed does slot 0 search for the nearest one and
                    // assign it as the bullet's target with homing off.
                    TypedBullet bullet1 = new TypedBullet(d3, d4, atan2, this.size, this, 3);
                    // Collects enemies already chosen; it is passed to each later search in this
                    // block.
                    ComponentList list2 = new ComponentList();
                    if (baseEnemy3 == null) {
                        baseEnemy3 = this.world.findNearestEnemy(d3, d4, list2);
                        if (baseEnemy3 != null) {
                            list2.add(baseEnemy3);
                            bullet1.target = baseEnemy3;
                            bullet1.homing = false;
                        }
                    }
                    this.addChild(bullet1);
                    // Each boosted slot-0 shot runs its own search and takes any enemy it finds as
                    // its target.
                    if (isBoosted) {
                        if (baseEnemy3 != null) {
                            list2.add(baseEnemy3);
                        }
                        TypedBullet rocket1 = new TypedBullet(d3, d4, atan2 + 0.3490658503988659d, this.size, this, 3);
                        BaseEnemy enemy2 = this.world.findNearestEnemy(d3, d4, list2);
                        if (enemy2 != null) {
                            rocket1.target = enemy2;
                            rocket1.homing = false;
                            list2.add(enemy2);
                        }
                        this.addChild(rocket1);
                        TypedBullet rocket2 = new TypedBullet(d3, d4, atan2 - 0.3490658503988659d, this.size, this, 3);
                        BaseEnemy enemy3 = this.world.findNearestEnemy(d3, d4, list2);
                        if (enemy3 != null) {
                            rocket2.target = enemy3;
                            rocket2.homing = false;
                            list2.add(enemy3);
                        }
                        this.addChild(rocket2);
                    }
                }
                // Spends one ammo for each slot that fired, which may uncheck its frame.
                this.consumeWeapon(weaponIndex, -1);
                fired = true;
            }
            weaponIndex++;
        }
        // Fallback shot so that a call always fires something, boosted as well when slot 4 is
        // active.
        if (!fired) {
            TypedBullet bullet5 = new TypedBullet(d3, d4, atan2, this.size, this, 0);
            this.addChild(bullet5);
            if (isBoosted) {
                TypedBullet bullet6 = new TypedBullet(d3, d4, atan2 + 0.3490658503988659d, this.size, this, 0);
                this.addChild(bullet6);
                TypedBullet bullet7 = new TypedBullet(d3, d4, atan2 - 0.3490658503988659d, this.size, this, 0);
                this.addChild(bullet7);
            }
        }
        // Boost ammo is spent after all slots, once per call.
        if (isBoosted) {
            this.consumeWeapon(4, -1);
        }
        this.game.queueSound(str);
    }

    @Override 
    public final void drawByKind(PaintCanvas paintCanvas) {
        this.drawInactive(paintCanvas);
    }

    /**
     * Runs the base damage first, so health is already reduced when it is checked below. sprite
     * must be non-null.
     */
    @Override 
    public final void takeDamage(int damage, Sprite sprite) {
        super.takeDamage(damage, sprite);
        // -32769 clears bit 15 (0x8000) before the kind comparison, so that bit does not affect
        // the result.
        boolean isEnemy = (sprite.flags & -32769) == 6;
        GameScreen game = this.game;
        if (isEnemy) {
            game.addEffect(new Explosion(this.screenX, this.screenY, 0.7d));
        }
        // At zero health the game timer stops and AppState.images is stopped.
        if (this.health == 0) {
            game.getTimer().running = false;
            AppState.images.stop();
        }
    }

    @Override 
    public final void onDie() {
        this.velX = 0.0d;
        this.velY = 0.0d;
    }

    /**
     * While elapsed is below lifeSpan, an explosion and burstSound play every 10th tick (0, 10,
     * 20, ...). velY gains 0.1 per tick as gravity before advance moves the ship.
     */
    @Override 
    public final void onAlive() {
        if (this.elapsed < this.lifeSpan && this.elapsed % 10 == 0) {
            Explosion explosion = new Explosion(this.screenX, this.screenY, 0.8d);
            GameScreen game = this.game;
            game.addEffect(explosion);
            game.queueSound(this.burstSound);
        }
        this.velY += 0.1d;
        this.advance();
    }

    @Override 
    public final boolean collidesWith(Sprite sprite) {
        // Uses a sweep test rather than a point overlap.
        return this.sweepCollides(sprite);
    }

    @Override 
    public final boolean isDead() {
        // The ship counts as dead once it has expired.
        return isExpired();
    }

    /**
     * The three movement modes are exclusive, with launch first, then a locked target, then plain
     * movement.
     */
    @Override 
    public final void onPrepare() {
        if (this.rocketLaunched) {
            // At tick 10 the ship kicks upward at -20, and from then on it decelerates by 0.3 per
            // tick.
            if (this.elapsed == 10) {
                this.velY = -20.0d;
                this.game.queueSound("rocket");
            }
            if (10 < this.elapsed) {
                this.velY += 0.3d;
            }
            // Snaps when falling and the next step would reach the launch Y. Example: screenY 500,
            // velY 6 and rocketLaunchY 505 gives 505 - 6 = 499 <= 500, so the ship lands.
            if (0.0d < this.velY && this.rocketLaunchY - this.velY <= this.screenY) {
                this.setPosY(this.rocketLaunchY);
                this.velY = 0.0d;
                this.rocketLaunched = false;
            }
        } else if ((this.targetLocked ? this.lockedTarget : null) != null) {
            if (this.lockedTarget.health != 0 && this.world.height >= this.lockedTarget.screenY) {
                // Re-aims every frame, so the chase follows a moving target at speedScale.
                this.setVelocity(this.angleToSprite(this.lockedTarget), this.speedScale);
            } else {
                this.velX = 0.0d;
                this.velY = 0.0d;
                this.lockedTarget = null;
            }
        } else if (this.velX != 0.0d || this.velY != 0.0d) {
            double d0 = this.posX - this.targetX;
            double d1 = this.posY - this.targetY;
            // Squared distances avoid a square root; with speedScale 5, an offset of (3, 4) gives
            // 25 <= 25, so the ship snaps and stops.
            if ((d1 * d1) + (d0 * d0) <= this.speedScale * this.speedScale) {
                this.setPos(this.targetX, this.targetY);
                this.velX = 0.0d;
                this.velY = 0.0d;
            }
        }
    }

    @Override 
    public final void drawInactive(PaintCanvas paintCanvas) {
        // Blinks while alive with a nonzero animFrame: ticks 0 to 3 of every 8 are skipped, ticks
        // 4 to 7 are drawn.
        if (this.health > 0 && this.animFrame != 0 && this.elapsed % 8 < 4) {
            return;
        }
        // During launch the ship squashes only while falling faster than 2, alternating every 7
        // ticks; otherwise any horizontal motion squashes it.
        boolean carving = (this.rocketLaunched) ? (2.0d < this.velY && this.elapsed % 14 < 7) : this.velX != 0.0d;
        if (carving) {
            // The translate, scale and translate-back steps halve the width about the ship's own
            // point, so the image stays centered, and popMatrix undoes it.
            paintCanvas.pushMatrix();
            paintCanvas.translateCanvas(this.lastScreenX, this.lastScreenY);
            paintCanvas.canvas.scale(0.5f, 1.0f);
            paintCanvas.translateCanvas(-this.lastScreenX, -this.lastScreenY);
        }
        paintCanvas.drawImageCentered(this.sprite, this.lastScreenX, this.lastScreenY);
        if (carving) {
            paintCanvas.popMatrix();
        }
    }

    public PlayerShip(double cx, double cy, int screenW) {
        super(cx, cy, screenW);
        // The ship enters from below the screen, so being off screen must not recycle it.
        ignoreBounds = true;
    }
}
