/*
 * Models the stage's player character as a pose-based sprite, driven by input flags that the
 * setters and onCollideEnemy write and that the per-frame methods read. onPrepare turns those
 * flags into velocity and handles vine climbing, jumping, screen clamping and falling out of the
 * stage. It then picks the pose for the frame. separate resolves the move against nearby blocks
 * and handles landing, head bumps, block breaking and pipe entry. update either steps the grow or
 * shrink animation toward pendingForm or passes the frame to the superclass. All of these share
 * the StageScreen in stage for settings, item slots, area loading and transitions.
 */
package app.stage;

import app.ads.CharacterNames;
import app.ads.GameScreen;

import game.entity.Block;
import game.entity.BrickBlock;
import game.entity.Coin;
import game.entity.BlockSprite;
import game.entity.Platform;
import game.board.Dot;
import game.actor.Bomb;

import app.game.actor.GameActor;
import app.game.actor.Vine;

import app.draw.AppState;
import app.draw.Button;
import app.draw.ComponentList;
import app.draw.Color2;
import app.draw.GeomUtil;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;

import app.game2.Creature;

import app.game3.AbstractBox;
import app.game3.GameScene;
import app.game3.PoseSprite;
import app.game3.Scene;
import app.game3.Sprite;
import app.game3.Vector2;

import app.ui.widget.SelectionFrame;

import app.effect.Hitbox;
import app.effect.Point;

import ui.particle.Particle;

import app.util.Drawing;

import java.util.ArrayList;
import java.util.List;

/** 横スクロールステージの主人公キャラクター。スーパー形態・ファイアボール・パイプ移動・つたの掴みなど、プレイヤー固有の挙動をすべて持つ。 */
public final class Player extends PoseSprite {
    /**
     * Default colours, used by the constructor when no colour has been saved under the matching
     * settings key.
     */
    public static final Color2 normalTint;
    public static final Color2 fireTint;
    public static final Color2 hatTint;

    /**
     * Each pose holds eleven body points: row 0 has the x offsets and row 1 has the matching y
     * offsets.
     */
    public final int[][] poseStand;
    /**
     * Three run frames; update indexes them with the elapsed frame count.
     */
    public final int[][][] poseRun;
    public final int[][] poseJump;
    public final int[][] poseSkid;
    public final int[][] poseCrouch;
    public final int[][][] poseSwim;
    public final int[][][] poseClimb;
    public final int[][] poseDead;
    /**
     * Input flags, written by the setters and the vine and death code and read each frame by
     * onPrepare and the pose choice.
     */
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean dash;
    public boolean jumpHeld;
    public boolean jumping;
    public boolean crouching;
    public boolean dead;
    public boolean frozen;
    public boolean onPole;
    public boolean poleMoving;
    public boolean onPipe;
    public boolean onVine;
    /**
     * Form that setForm applies once the transformTimer animation finishes.
     */
    public int pendingForm;
    /**
     * Value 4 marks a water area; setSwimState and isSwimming test for it.
     */
    public int areaType;
    /**
     * A fireball is thrown only while this is 0; shootFireball and a fire-flower pickup both make
     * it nonzero.
     */
    public int shotCount;
    /**
     * Frames the jump has been held; onPrepare resets it to 0 once velY is no longer negative.
     */
    public int jumpFrames;
    /**
     * Set to 1 by shootFireball, then counted up each frame and cleared at 6; while it is nonzero
     * the arm points are overridden.
     */
    public int throwFrames;
    /**
     * 0 means no transformation; a positive value is the current animation step counter used by
     * update.
     */
    public int transformTimer;
    public int groundFrames;
    public int idleFrames;
    /**
     * 0 means no barrier; once set to 1 it counts up each frame and returns to 0 after passing
     * 200.
     */
    public int barrierTimer;
    /**
     * Block the player is standing on; null while airborne, and the jump and landing logic test
     * it.
     */
    public Block groundBlock;
    public Platform pipe;
    public Vine vine;
    /**
     * 0 is the small form (health 1); 1 and 2 are powered forms (health 2). Form 2 uses fireColor
     * and can shoot fireballs.
     */
    public int form;
    public final double normalGravity;
    public final double waterGravity;
    public double gravity;
    // The speed of the fireballs the fire form throws
    public double fireSpeed;
    // True while the player is out of play (in a pipe, on the title); false when a stage's clear starts
    public boolean ended;
    // The sprite the last fireball was aimed at
    public Sprite fireTarget;
    /**
     * Gravity restored when leaving a pipe; setSwimState switches it between water and normal
     * values.
     */
    public double baseGravity;
    public final double baseScale;
    /**
     * Scale multipliers applied to baseScale during the transform animation; the last entry gives
     * the powered size.
     */
    public double[] growScales;
    /**
     * Unreduced height, which setSmall halves for crouching and restores afterwards.
     */
    public int fullHeight;
    public StageScreen stage;
    public String soundPrefix;
    public Color2 normalColor;
    public Color2 fireColor;
    public Color2 hatColor;
    /**
     * Per-stage options read from the StageScreen settings in the constructor; they stay false
     * when there is no stage.
     */
    public boolean holeJumpAvailable;
    public boolean airJumpAvailable;
    public boolean kinokoNoDamage;
    public boolean kinokoSuperBig;
    public boolean superBreaksBlocks;
    public boolean fireHuge;
    public boolean fireBound;

    static {
        // Static defaults for the three tints; only normalTint is a custom colour.
        Color2 color2 = new Color2(220, 200, 120);
        normalTint = color2;
        fireTint = Color2.WHITE;
        hatTint = Color2.ACCENT;
    }

    public Player() {
        // Starts at the origin; the third argument is passed through to PoseSprite unchanged.
        super(0.0d, 0.0d, 4096);
        this.poseStand = new int[][]{new int[]{-12, -6, -12, -6, 0, 0, 0, 6, 12, 6, 12}, new int[]{20, 12, 4, -2, 4, -8, -15, -2, 4, 12, 20}};
        this.poseRun = new int[][][]{new int[][]{new int[]{-3, -6, -12, -1, 1, 0, -1, 6, 0, 4, 11}, new int[]{20, 12, 4, 1, 4, -8, -15, -2, 3, 12, 14}}, new int[][]{new int[]{0, -3, -2, 1, 0, 0, 0, 0, -2, 0, 3}, new int[]{13, 6, 2, 1, 4, -8, -15, -1, 5, 11, 20}}, new int[][]{new int[]{-12, -7, -5, -6, 1, 0, -1, 4, 6, 6, 15}, new int[]{11, 8, -8, -3, 4, -8, -15, -3, 3, 10, 20}}};
        this.poseJump = new int[][]{new int[]{-14, -8, -5, -3, 0, 0, 0, 6, 5, 4, 14}, new int[]{11, 8, -26, -15, 4, -8, -15, -2, 1, 10, 13}};
        this.poseSkid = new int[][]{new int[]{-12, -7, -4, 6, -2, 0, 3, -6, -6, -6, -4}, new int[]{20, 12, -7, -2, 6, -7, -13, -18, -11, 0, 9}};
        this.poseCrouch = new int[][]{new int[]{-6, -11, -11, -9, 0, 0, 0, 9, 11, 11, 6}, new int[]{20, 9, 18, 8, 16, 11, 4, 8, 18, 9, 20}};
        this.poseSwim = new int[][][]{new int[][]{new int[]{8, 3, -21, -12, 0, -4, -5, -11, -20, 5, 13}, new int[]{17, 11, -13, -9, 4, -7, -11, -6, -10, 10, 16}}, new int[][]{new int[]{10, 4, -13, -9, 0, -4, -6, -7, -10, 4, 9}, new int[]{16, 11, 11, 2, 4, -8, -12, 2, 12, 12, 17}}, new int[][]{new int[]{12, 6, 11, 4, 0, -5, -7, 3, 8, 4, 9}, new int[]{17, 12, 3, 0, 4, -8, -12, 2, 6, 13, 17}}};
        this.poseClimb = new int[][][]{new int[][]{new int[]{-12, -9, -12, -6, -2, 0, -2, -6, -12, -5, -12}, new int[]{18, 11, -3, 4, 13, -2, -7, 5, 0, 9, 20}}, new int[][]{new int[]{-12, -10, -12, -8, -4, -4, -3, -9, -12, -9, -12}, new int[]{18, 8, -19, -11, 6, -5, -9, -6, -16, 12, 20}}};
        this.poseDead = new int[][]{new int[]{-16, -8, -14, -8, 0, 0, 0, 8, 14, 7, 17}, new int[]{-5, 0, -18, -14, 4, -8, -15, -14, -18, 0, -5}};
        this.ignoreBounds = true;
        this.flipped = true;
        this.armor = 1;
        this.health = 1;
        this.damage = 0;
        this.cycleLength = 100;
        this.lifeSpan = 340;
        this.form = 0;
        this.fireSpeed = 16.0d;
        this.decayRate = 1.0d;
        this.normalGravity = 0.6d;
        this.waterGravity = 0.2d;
        this.gravity = 0.6d;
        this.baseGravity = 0.6d;
        this.baseScale = 0.48333333333333334d;
        this.setScale(0.48333333333333334d);
        // Entries alternate between 1.0 and a rising factor, so the growth animation flickers
        // between small and ever larger sizes and ends at 5.0.
        this.growScales = new double[]{1.0d, 1.5d, 1.0d, 2.0d, 1.0d, 2.5d, 1.0d, 3.0d, 1.0d, 3.5d, 1.0d, 4.0d, 1.0d, 4.5d, 1.0d, 5.0d, 1.0d, 5.0d};
        // Records the starting height as fullHeight and centres the player so that its bottom edge
        // sits at y = 0.
        this.setPosY(0.0d - (this.fullHeight = this.altHeight) / 2);
        // The current game must be a StageScreen for this cast; when getCurrentGame returns null,
        // every stage-based setting below is skipped.
        StageScreen stageScreen = (StageScreen) ((GameScreen) AppState.renderer).getCurrentGame();
        this.stage = stageScreen;
        if (stageScreen != null) {
            this.soundPrefix = CharacterNames.prefixFor(stageScreen.gameId);
            // Saved colours fall back to the static tints; normalImage starts in the normal
            // colour.
            Color2 color2 = new Color2(this.stage.getSavedInt(normalTint.argb, "character_color_normal"));
            this.normalColor = color2;
            this.normalImage = color2;
            this.fireColor = new Color2(this.stage.getSavedInt(fireTint.argb, "character_color_fire"));
            this.hatColor = new Color2(this.stage.getSavedInt(hatTint.argb, "hat_color"));
            this.holeJumpAvailable = this.stage.getBooleanSetting("hole_jump_available");
            this.airJumpAvailable = this.stage.getBooleanSetting("air_jump_available");
            // Slippery ground lowers the friction passed to decayVelX from 1.0 to 0.2.
            if (this.stage.getBooleanSetting("is_ground_slippery")) {
                this.decayRate = 0.2d;
            }
            this.kinokoNoDamage = this.stage.getBooleanSetting("is_kinoko_no_damage");
            boolean hasStageFlag = this.stage.getBooleanSetting("is_kinoko_super_big");
            this.kinokoSuperBig = hasStageFlag;
            // Without the super-big option, every growth step alternates 1.0 and 2.0, so the
            // powered form is twice baseScale instead of five times.
            if (!hasStageFlag) {
                this.growScales = new double[]{1.0d, 2.0d, 1.0d, 2.0d, 1.0d, 2.0d, 1.0d, 2.0d, 1.0d, 2.0d, 1.0d, 2.0d, 1.0d, 2.0d, 1.0d, 2.0d, 1.0d, 2.0d};
            }
            // Breaking bricks by contact is tied to the same super-big option.
            this.superBreaksBlocks = hasStageFlag;
            this.fireHuge = this.stage.getBooleanSetting("is_fire_huge");
            this.fireBound = this.stage.getBooleanSetting("is_fire_bound");
        }
        this.burstSound = null;
        // Moves every crouch point up by 10, so a foot at y 20 ends at 10.
        for (int length = this.poseCrouch[0].length - 1; length >= 0; length--) {
            int[] iArr = this.poseCrouch[1];
            iArr[length] = iArr[length] - 10;
        }
    }

    @Override
    public final void applyImage(PaintCanvas paintCanvas) {
        paintCanvas.applyColor(this.normalImage);
    }

    @Override
    public final void setScale(double d) {
        // The collision box is kept 2 pixels smaller than the drawn size on each axis, e.g. an
        // altWidth of 30 gives a width of 28.
        super.setScale(d);
        this.width = this.altWidth - 2;
        this.height = this.altHeight - 2;
    }

    /**
     * Dispatches on the touched actor's kind code: 3 spawns a one-up, 5 grabs a vine, 0 and 1
     * start power-ups, and 6 to 9 give an item back.
     */
    public final void onCollideEnemy(GameActor gameActor) {
        int flagsExceptBit13 = gameActor.getFlagsExceptBit13();
        if (flagsExceptBit13 == 3) {
            this.stage.spawnOneUp(this.screenX, this.screenY);
        } else {
            int i = 1;
            if (flagsExceptBit13 == 5) {
                // Grabbing is ignored while already on a vine, so the position snap runs only once
                // per grab.
                if (this.onVine) {
                    return;
                }
                this.onVine = true;
                this.vine = (Vine) gameActor;
                int i2 = gameActor.screenX;
                // Snaps the player beside the vine on the side it came from; with the vine at x
                // 100, player x 90 and width 28, the new x is 100 - 14 = 86.
                this.setPosX((i2 >= this.screenX ? -1 : i) * this.width / 2 + i2);
                int bottomY = this.vine.groundY;
                int i3 = this.screenY;
                int i4 = this.altHeight / 2;
                // If the player's bottom is below the vine's groundY, it is lifted so the bottom
                // rests on it.
                if (bottomY < i3 + i4) {
                    this.setPosY(bottomY - i4);
                }
                // Clearing input and velocity stops the player from drifting off the vine in the
                // same frame.
                this.left = false;
                this.right = false;
                this.velX = 0.0d;
                this.velY = 0.0d;
            } else {
                if (flagsExceptBit13 == 0) {
                    // Kind 0 grows the player to form 1. It does nothing in form 1, and from form
                    // 2 it sets the pending form to 1.
                    if (this.form == 1) {
                        return;
                    }
                    this.transformTimer = 1;
                    this.pendingForm = 1;
                } else if (flagsExceptBit13 == 1) {
                    // Kind 1 raises the form by one (0 to 1, 1 to 2) and does nothing in form 2.
                    // Setting shotCount to 1 blocks a fireball until it is cleared again.
                    int form = this.form;
                    if (form == 2) {
                        return;
                    }
                    this.transformTimer = 1;
                    this.shotCount = 1;
                    if (form == 1) {
                        this.pendingForm = 2;
                    } else {
                        this.pendingForm = 1;
                    }
                } else {
                    // アイテムスロット(6〜9)を一つ戻す
                    if (6 <= flagsExceptBit13 && flagsExceptBit13 <= 9) {
                        // Slot index is kind minus 6, so kinds 6 to 9 map to slots 0 to 3. The
                        // count is taken out and reinserted at the same index with 1 added.
                        StageScreen stageScreen = this.stage;
                        int i5 = flagsExceptBit13 - 6;
                        int intValue = ((Integer) stageScreen.itemCounts.items.remove(i5)).intValue();
                        Button button = (Button) stageScreen.itemButtons.get(i5);
                        // A count of 0 means the button had been disabled. Re-enabling it, if it
                        // is the selected frame, also restores the superMushroomOn or fireFlowerOn
                        // flag for kinds 8 and 9.
                        if (intValue == 0) {
                            button.setInteractive(true);
                            if ((button instanceof SelectionFrame) && ((SelectionFrame) button).selected) {
                                if (flagsExceptBit13 == 8) {
                                    stageScreen.superMushroomOn = true;
                                } else if (flagsExceptBit13 == 9) {
                                    stageScreen.fireFlowerOn = true;
                                }
                            }
                        }
                        stageScreen.itemCounts.insert(i5, Integer.valueOf(intValue + 1));
                        // A Point effect is added at the centre of the slot's button.
                        int x = button.getX();
                        double d = button.getWidth() / 2 + x;
                        int y = button.getY();
                        double d2 = button.getHeight() / 2 + y;
                        Point point = new Point(d, d2);
                        stageScreen.game.foregroundEffects.add(point);
                    }
                    return;
                }
                // Reached only after a power-up begins; resetting animFrame lets the blink check
                // in drawInactive start again from 0.
                this.animFrame = 0;
            }
        }
    }

    public final boolean isPowered() {
        // True for both powered forms, 1 and 2.
        return 1 <= this.form;
    }

    public final boolean isAnimating() {
        return this.transformTimer > 0;
    }

    public final boolean isSuper() {
        // Super size needs both a powered form and the super-big stage option.
        return isPowered() && this.kinokoSuperBig;
    }

    public final boolean isFastFalling() {
        // True when falling faster than two frames of gravity, or during a jump.
        return this.velY > this.gravity * 2.0d || this.jumping;
    }

    public final boolean isSwimming() {
        // True only in a water area once the player's centre is at least half its height below
        // scrollMark, that is, its top edge is at or below that mark.
        return this.areaType == 4 && this.altHeight / 2 + this.stage.map.scrollMark <= this.screenY;
    }

    @Override
    public final void drawByKind(PaintCanvas paintCanvas) {
        drawInactive(paintCanvas);
    }

    public final void setPosition(int i, int i2) {
        // Converts cell coordinates to pixels and puts the bottom edge 15 pixels below the cell's
        // centre y.
        setPos(StageMath.cellToPixelX(i), (StageMath.cellToPixelY(i2) + 15) - (this.altHeight / 2));
    }

    @Override
    public final void takeDamage(int i, Sprite sprite) {
        // バリアが使えるときはダメージを受けない
        if (this.stage.remainingTime() > 0) {
            int i2 = this.barrierTimer;
            if (i2 > 0) {
                return;
            }
            // A new damaging hit with the super-mushroom slot selected is spent on a barrier. It
            // uses slot 8, attaches an effect twice the player's size and skips the damage.
            if (i > 0 && i2 == 0) {
                StageScreen stageScreen = this.stage;
                if (stageScreen.superMushroomOn) {
                    this.barrierTimer = 1;
                    stageScreen.useItemSlot(8);
                    Particle effect = new Hitbox(this.screenX, this.screenY, this.altWidth * 2, this.altHeight * 2, this);
                    effect.attach(this);
                    effect.stuck = true;
                    AppState.renderer.addEffect(effect);
                    AppState.renderer.queueSound("barrier");
                    return;
                }
            }
        }
        super.takeDamage(i, sprite);
        if (this.kinokoNoDamage) {
            return;
        }
        // Continues only when health has just dropped to 1, so a powered player shrinks; a small
        // player left with 0 health stops here.
        int health = this.health;
        if (health != 1) {
            return;
        }
        if (health != 0) {
            // Stands the player up before starting the shrink animation toward form 0.
            this.down = false;
            this.setSmall(false);
        }
        this.transformTimer = 1;
        this.pendingForm = 0;
        AppState.renderer.queueSound(this.soundPrefix + "dead");
    }

    /**
     * The first argument enters or leaves pipe mode, the second is true for moving into the pipe,
     * and the third is the pipe. In pipe mode the player is fixed, ignores collisions and has no
     * gravity.
     */
    public final void setPipeMode(boolean z, boolean z2, Platform z3) {
        this.onPipe = z;
        this.velY = 0.0d;
        this.velX = 0.0d;
        if (!z) {
            this.pipe = null;
            // Leaving the pipe restores gravity and collision and centres the camera on the
            // player.
            this.gravity = this.baseGravity;
            this.fixed = false;
            this.noCollide = false;
            AppState.renderer.getViewCamera().posX = this.screenX;
            return;
        }
        this.fixed = true;
        this.noCollide = true;
        this.gravity = 0.0d;
        this.pipe = z3;
        this.setSmall(false);
        if (z3 == null) {
            return;
        }
        // The speed is 2 when small and 5 when powered. Its sign follows the second argument, and
        // the pipe type then chooses the axis: 1 down, 4 up, 8 right, 2 left when moving in.
        double d = (z2 ? 1 : -1) * (!this.isPowered() ? 2 : 5);
        int i = z3.type;
        if (i == 1) {
            this.velY = d;
        } else if (i != 2) {
            if (i == 4) {
                d = -d;
                this.velY = d;
            } else if (i == 8) {
                this.velX = d;
            }
        } else {
            d = -d;
            this.velX = d;
        }
        // When coming out (second argument false), the velocity above is already reversed. The
        // player is then placed at the matching pipe mouth, offset by speed × 20 (40 small, 100
        // powered).
        if (z2) {
            return;
        }
        // 土管の出口の外側に立たせる
        int i2 = (!isPowered() ? 2 : 5) * 20;
        if (i != 1) {
            if (i == 2) {
                // Type 2 puts the player i2 pixels inside the pipe's right edge, with the bottom
                // 15 below the pipe's centre y.
                this.setPos(z3.altWidth / 2 + z3.screenX - i2, (z3.screenY + 15) - (this.altHeight / 2));
                return;
            } else {
                if (i != 4) {
                    if (i != 8) {
                        return;
                    }
                    this.setPos(Drawing.align(z3.altWidth, 2, z3.screenX, i2), (z3.screenY + 15) - (this.altHeight / 2));
                    return;
                }
                // Type 4 aligns the player's bottom with the pipe's bottom edge, then raises it by
                // i2.
                this.setPos(z3.screenX, ((this.altHeight / 2) + (z3.altHeight / 2 + z3.screenY)) - i2);
                return;
            }
        }
        this.setPos(z3.screenX, Drawing.align(this.altHeight, 2, z3.screenY - (z3.altHeight / 2), i2));
    }

    @Override
    public final void onDie() {
        // Clears all input and motion, shows the dead pose and stops the stage timer.
        this.gravity = this.normalGravity;
        this.up = false;
        this.down = false;
        this.left = false;
        this.right = false;
        this.dash = false;
        this.jumpHeld = false;
        this.setPose(this.poseDead);
        this.velX = 0.0d;
        this.velY = 0.0d;
        AppState.renderer.getTimer().running = false;
    }

    /**
     * Freezing also clears velocity and every input flag, so no held key takes effect when the
     * player is released.
     */
    public final void setFrozen(boolean z) {
        this.frozen = z;
        this.velX = 0.0d;
        this.velY = 0.0d;
        this.up = false;
        this.down = false;
        this.left = false;
        this.right = false;
        this.dash = false;
        this.jumpHeld = false;
    }

    @Override
    public final void onAlive() {
        // Scripted sequence driven by the elapsed frame count. Frame 1 stops the music and plays
        // the dead sound; frame 50 starts BGM 10 and, unless dead is set, throws the player up at
        // -12. After that, gravity applies at half strength.
        if (this.elapsed == 1) {
            AppState.images.stop();
            AppState.renderer.queueSound(CharacterNames.prefixFor(this.stage.gameId) + "dead");
        }
        if (this.elapsed == 50) {
            AppState.images.play(this.stage.getBgmName(10, null), false);
        }
        if (!this.dead && this.elapsed == 50) {
            this.velY = -12.0d;
        }
        if (50 < this.elapsed) {
            this.velY += this.gravity / 2.0d;
        }
        advance();
    }

    public final void setJumpHeld(boolean z) {
        // Ignored at 0 health. Pressing while already rising halves the upward speed, e.g. -6
        // becomes -3.
        if (this.health == 0) {
            return;
        }
        this.jumpHeld = z;
        if (z) {
            double d = this.velY;
            if (d < 0.0d) {
                this.velY = d / 2.0d;
                return;
            }
            return;
        }
        // Releasing jump underwater resets jumpFrames, so the next press starts a new swim stroke.
        if (isSwimming()) {
            this.jumpFrames = 0;
        }
    }

    public final void setForm(int i) {
        // Keeps the bottom edge fixed across the scale change; the y is repositioned only when the
        // size actually changes.
        int i2 = this.screenY + (this.altHeight / 2);
        if (i == 0) {
            this.setScale(this.baseScale * this.growScales[0]);
            if (this.form != 0) {
                this.setPosY(i2 - (this.altHeight / 2));
            }
            this.health = 1;
        } else if (i == 1 || i == 2) {
            // Powered forms use the last growScales entry: 2.0 normally, 5.0 with the super-big
            // option.
            this.setScale(this.baseScale * this.growScales[this.growScales.length - 1]);
            if (this.form == 0) {
                this.setPosY(i2 - (this.altHeight / 2));
            }
            this.health = 2;
        }
        this.fullHeight = this.altHeight;
        this.normalImage = i == 2 ? this.fireColor : this.normalColor;
        this.form = i;
    }

    public final void setRunRight(boolean z) {
        // Ignored at 0 health; pressing right clears left so only one direction is held.
        if (this.health == 0) {
            return;
        }
        this.right = z;
        if (z) {
            this.left = false;
        }
    }

    public final void setRunLeft(boolean z) {
        if (this.health == 0) {
            return;
        }
        this.dash = z;
        if (z) {
            return;
        }
        this.shotCount = 0;
    }

    public final void setSwimState(int i) {
        // Water (type 4) selects the water gravity. A current gravity of 0 is left alone, so pipe
        // mode is not given gravity.
        this.areaType = i;
        this.baseGravity = i == 4 ? this.waterGravity : this.normalGravity;
        if (this.gravity != 0.0d) {
            this.gravity = this.baseGravity;
        }
    }

    public final void setSmall(boolean z) {
        // Only powered, non-animating players crouch, and only when the state actually changes.
        if (!isPowered() || isAnimating() || z == this.crouching) {
            return;
        }
        this.crouching = z;
        int i = this.screenY + (this.altHeight / 2);
        // Crouching halves the height and keeps the bottom fixed; e.g. fullHeight 58 at bottom 100
        // gives height 29 and centre y 86.
        this.altHeight = z ? this.fullHeight / 2 : this.fullHeight;
        int i2 = this.altHeight;
        this.height = i2;
        this.setPosY(i - (i2 / 2));
    }

    @Override
    public final int separate(ComponentList componentList) {
        // Returns -1 when there are no blocks or the player is fixed. Otherwise it returns the
        // index, in its own filtered list, of the last block resolved against, or -1 if the move
        // ends up cancelled.
        if (componentList == null || this.fixed) {
            return -1;
        }
        ComponentList componentList2 = new ComponentList();
        List nearby = componentList2.items;
        // 左右150ピクセル以内のブロックだけを集める
        for (int i = 0; i < componentList.items.size(); i++) {
            Sprite sprite = (Block) componentList.get(i);
            if (sprite instanceof Block) {
                int i2 = sprite.screenX;
                int i3 = this.screenX;
                if (i2 >= i3 - 150 && i3 + 150 >= i2) {
                    componentList2.add(sprite);
                }
            }
        }
        if (this.groundBlock == null) {
            // When airborne and not rising, pending coins are dropped from the list so the player
            // does not land on them.
            if (0.0d <= this.velY) {
                for (int size = nearby.size() - 1; size >= 0; size--) {
                    Sprite sprite2 = (Block) componentList2.get(size);
                    if (sprite2.getFlagsExceptBit14() == 5 && ((Coin) sprite2).pending) {
                        componentList2.removeAt(size);
                    }
                }
            }
        } else {
            boolean z = false;
            // When grounded, each block is raised 2 pixels and the player is moved by velY to
            // probe for support. Both moves are undone before acting on the result.
            for (int size2 = nearby.size() - 1; size2 >= 0; size2--) {
                Block block = (Block) componentList2.get(size2);
                if (block.getFlagsExceptBit14() == 5 && ((Coin) block).pending) {
                    componentList2.removeAt(size2);
                } else {
                    block.setPosY(block.screenY - 2);
                    this.setPosY(this.posY + this.velY);
                    if (!block.overlapsBox(this)) {
                        block.setPosY(block.screenY + 2);
                        this.setPosY(this.posY - this.velY);
                    } else {
                        block.setPosY(block.screenY + 2);
                        this.setPosY(this.posY - this.velY);
                        int i4 = block.screenY;
                        // The first supporting block whose y is below 30 pixels above the player's
                        // y snaps the player 1 pixel above its top. Each supporting block is then
                        // removed, so the resolution below does not handle it again.
                        if (i4 > this.screenY - 30) {
                            if (!z) {
                                this.setPosY(i4 - (block.altHeight / 2) - (this.altHeight / 2) - 1);
                                this.jumping = false;
                                this.groundBlock = block;
                                this.groundFrames = 0;
                                z = true;
                            }
                            componentList2.removeAt(size2);
                        }
                    }
                }
            }
        }
        boolean z3 = this.superBreaksBlocks;
        // With super breaking, every block is shifted down 2 pixels. Any active brick that then
        // overlaps the player takes a hit, so bricks touching the top of the player break; the
        // block is moved back afterwards.
        if (this.isPowered() && z3) {
            for (int size3 = componentList.items.size() - 1; size3 >= 0; size3--) {
                Block block2 = (Block) componentList.get(size3);
                block2.setPosY(block2.screenY + 2);
                if (block2.overlapsBox(this) && (block2 instanceof BrickBlock) && block2.active) {
                    block2.takeDamage(1, this);
                }
                block2.setPosY(block2.screenY - 2);
            }
        }
        // 同じ高さのブロックをプレイヤーに近い順に並べ替える
        boolean swapped = true;
        // Bubble sort that moves blocks on the same row closer to the player's x toward the front.
        // The resolve loop below runs from the back, so the nearest block is resolved last and its
        // index is returned.
        while (swapped) {
            swapped = false;
            for (int i = nearby.size() - 1; i > 0; i--) {
                Sprite block = (Block) componentList2.get(i);
                int previous = i - 1;
                Sprite previousBlock = (Block) componentList2.get(previous);
                int distance = block.screenX - this.screenX;
                if (distance < 0) {
                    distance = -distance;
                }
                int previousDistance = previousBlock.screenX - this.screenX;
                if (previousDistance < 0) {
                    previousDistance = -previousDistance;
                }
                if (block.screenY == previousBlock.screenY && distance < previousDistance) {
                    componentList2.insert(previous, (Block) nearby.remove(i));
                    swapped = true;
                }
            }
        }
        // Saves position and velocity before the move; later branches restore them to cancel the
        // move.
        double d = this.posX;
        double d2 = this.posY;
        double d3 = this.velX;
        double d4 = this.velY;
        int i16 = -1;
        if (!this.fixed) {
            // Predicted centre after this frame's velocity and push.
            double d5 = d + d3 + this.pushX;
            double d6 = this.pushY + (d2 + d4);
            double d7 = this.altWidth / 2;
            double d8 = this.altHeight / 2;
            for (int size5 = nearby.size() - 1; size5 >= 0; size5--) {
                Block block6 = (Block) componentList2.get(size5);
                if ((block6 instanceof Block) && !block6.isDead()) {
                    double d9 = block6.posX;
                    double d10 = block6.posY;
                    double d11 = block6.altWidth / 2;
                    double d12 = block6.altHeight / 2;
                    double d13 = d7 + d11;
                    double d14 = d8 + d12;
                    // Axis-aligned overlap between the predicted box and the block, using summed
                    // half sizes.
                    if (GeomUtil.abs(d5 - d9) < d13 && GeomUtil.abs(d6 - d10) < d14) {
                        block6.onOverlap(this);
                        // 押し戻す向き(横・縦)を決める
                        int i17;
                        int i18;
                        // If the boxes already overlap horizontally and the player moves
                        // vertically, the push is vertical. If they overlap vertically and the
                        // player moves horizontally, the push is horizontal.
                        if (!(GeomUtil.abs(this.posX - d9) < d13) || this.velY == 0.0d) {
                            if (GeomUtil.abs(this.posY - d10) < d14 && this.velX != 0.0d) {
                                i17 = d9 < this.posX ? 1 : this.posX < d9 ? -1 : 0;
                                i18 = 0;
                            } else {
                                // Otherwise the frames until horizontal contact are estimated,
                                // along with the vertical gap at that time. For example, dx 40,
                                // summed half widths 30 and speed 5 give 2 frames; velY 3, dy 40
                                // and summed half heights 30 give a gap of 34, so the push is
                                // horizontal.
                                double d15 = (GeomUtil.abs(this.posX - d9) - d13) / GeomUtil.abs(this.velX + this.pushX);
                                double abs = GeomUtil.abs((this.velY + this.pushY) * d15 + this.posY - d10);
                                if (this.velY == 0.0d && this.pushY == 0.0d) {
                                    i17 = 0;
                                    i18 = d10 < this.posY ? 1 : this.posY < d10 ? -1 : 0;
                                } else if (GeomUtil.abs(abs - d14) < 1.0E-5d) {
                                    i18 = d10 < this.posY ? 1 : this.posY < d10 ? -1 : 0;
                                    i17 = d9 < this.posX ? 1 : this.posX < d9 ? -1 : 0;
                                } else if (abs < d14) {
                                    i17 = 0;
                                    i18 = d10 < this.posY ? 1 : this.posY < d10 ? -1 : 0;
                                } else {
                                    i17 = d9 < this.posX ? 1 : this.posX < d9 ? -1 : 0;
                                    i18 = 0;
                                }
                            }
                        } else {
                            i17 = 0;
                            i18 = d10 < this.posY ? 1 : this.posY < d10 ? -1 : 0;
                        }
                        // Marked blocks never push the player sideways.
                        if (i17 != 0 && block6.marked) {
                            i17 = 0;
                        }
                        // Places the player flush against the block's side and stops horizontal
                        // motion and push.
                        if (i17 == 1) {
                            this.setPosX(d9 + d11 + d7);
                        } else if (i17 == -1) {
                            this.setPosX(d9 - d11 - d7);
                        }
                        if (i17 != 0) {
                            this.velX = 0.0d;
                            this.pushX = 0.0d;
                        }
                        // Places the player flush against the block's top or bottom and stops
                        // vertical motion.
                        if (i18 == 1) {
                            this.setPosY(d10 + d12 + d8);
                        } else if (i18 == -1) {
                            this.setPosY(d10 - d12 - d8);
                        }
                        if (i18 != 0) {
                            this.velY = 0.0d;
                            this.pushY = 0.0d;
                        }
                        i16 = size5;
                    }
                }
            }
            if (i16 != -1) {
                Block hitBefore = (Block) componentList2.get(i16);
                // Hands the saved pre-move state to correctPosition after at least one block was
                // hit.
                this.correctPosition(d, d2, d3, d4);
                Block hitAfter = (Block) componentList2.get(i16);
            }
        }
        if (i16 == -1) {
            return -1;
        }
        Block block8 = (Block) componentList2.get(i16);
        if (!(block8 instanceof Block)) {
            return i16;
        }
        Block owner = block8.owner;
        // A block owned by a kind-3 block is handled as that owner, so hitting one part of a pipe
        // acts on the whole pipe.
        if (owner != null && owner.getFlagsExceptBit14() == 3) {
            block8 = owner;
        }
        int flagsExceptBit14 = block8.getFlagsExceptBit14();
        int i28 = block8.screenX;
        int i29 = block8.screenY;
        int i30 = block8.altWidth;
        int i31 = i30 / 2;
        int i32 = block8.altHeight / 2;
        int i33 = this.altWidth / 2;
        int i34 = this.altHeight / 2;
        if (flagsExceptBit14 == 5) {
            // A pending coin whose bottom is below the player's pre-move top is passed through:
            // the move is restored and -1 returned.
            if (((Coin) block8).pending && d2 - i34 < i29 + i32) {
                this.setPos(d, d2);
                this.velX = d3;
                this.velY = d4;
                return -1;
            }
        } else if (flagsExceptBit14 == 3) {
            // 入れる向きに押していれば土管に入る
            Platform platform = (Platform) block8;
            int i35 = platform.screenX;
            int i36 = platform.screenY;
            int i37 = platform.altWidth / 2;
            int i38 = platform.altHeight / 2;
            int i39 = this.screenX;
            // i40 is the player's bottom minus 15. Entry needs the matching direction key and the
            // player lined up within the pipe's opening on the other axis.
            int i40 = i34 + this.screenY - 15;
            if (platform.map != null) {
                int type = platform.type;
                if (this.down && type == 1) {
                    // Type 1: holding down with the feet at or above the pipe's top and x inside
                    // its width.
                    if (i40 <= i36 - i38 && i35 - i37 < i39 && i39 < i35 + i37) {
                        // Passes the pipe to the stage's killPlayer with true.
                        this.stage.killPlayer(true, platform);
                    }
                } else if (this.up && type == 4 ? i36 + i38 <= i40 && i35 - i37 < i39 && i39 < i35 + i37
                        : this.right && type == 8 ? i39 < i35 - i37 && i36 - i38 < i40 && i40 < i36 + i38
                        : this.left && type == 2 && i35 + i37 < i39 && i36 - i38 < i40 && i40 < i36 + i38) {
                    this.stage.killPlayer(true, platform);
                }
            }
        }
        if (this.isPowered() && z3) {
            if (flagsExceptBit14 == 0) {
                if (((BlockSprite) block8).activated2 && !this.frozen) {
                    // With super breaking, a kind-0 block with activated2 set pushes an unfrozen
                    // player left, to a quarter of the block's width past its left edge.
                    this.setPosX(i28 - i30 / 4 - i33 - 1);
                }
            } else if (block8.active) {
                // An active block touched while barely falling, with its top at or above the
                // player's pre-move bottom, is hit and the player passes through; -1 is returned.
                if (d4 <= this.gravity && i29 - i32 <= d2 + i34) {
                    block8.onHit(true, true);
                    this.setPos(d, d2);
                    this.velX = d3;
                    this.velY = d4;
                    return -1;
                }
                // A horizontal stop (velX zeroed though it was nonzero before) damages the block.
                if (this.velX == 0.0d && d3 != 0.0d) {
                    block8.takeDamage(1, this);
                }
            }
        }
        // After a horizontal stop the pre-move y is restored. If the player is grounded and its x
        // is within the block's width, the horizontal speed is restored too and -1 returned.
        if (this.velX == 0.0d && d3 != 0.0d) {
            this.setPosY(d2);
            if (this.groundBlock != null) {
                int i41 = this.screenX;
                if (i28 - i31 < i41 && i41 < i28 + i31) {
                    this.velX = d3;
                    return -1;
                }
            }
        }
        if (this.velY == 0.0d) {
            // velY was zeroed while moving upward, so this is a head bump.
            if (d4 < 0.0d) {
                // A pipe whose bottom is below the player's pre-move top does not stop the rise.
                if (flagsExceptBit14 == 3 && d2 - i34 < i29 + i32) {
                    this.setPosY(d2);
                    this.velY = d4;
                    return -1;
                }
                // Inactive or non-solid blocks just nudge the player down (7 for kind 7, otherwise
                // 1) and play the bump sound unless the kind is 4.
                if (!block8.active || !block8.solid) {
                    this.setPosY(block8.getFlagsExceptBit14() == 7 ? this.posY + 7 : this.screenY + 1);
                    if (flagsExceptBit14 != 4) {
                        AppState.renderer.queueSound("hit_block");
                    }
                    return i16;
                }
                // 下から叩いたブロックの上にいる敵を弾く
                ComponentList enemies = AppState.renderer.getEnemies();
                // Raises the block 12 pixels so that enemies standing on it overlap it, then
                // restores it. z5 is true when the player is left of the block.
                boolean z5 = this.screenX < block8.screenX;
                block8.setPosY(i29 - 12);
                boolean z6 = true;
                for (int size6 = enemies.items.size() - 1; size6 >= 0; size6--) {
                    Sprite sprite = (Sprite) enemies.get(size6);
                    if (sprite.health != 0 && sprite.overlapsBox(block8)) {
                        if (sprite instanceof Creature) {
                            Creature creature = (Creature) sprite;
                            // Creatures not in state 6 are launched away from the player, keeping
                            // their speed, then get a score popup and die. Knocking any of them
                            // clears z6.
                            if (creature.state != 6) {
                                double d16 = z5 ? 1 : -1;
                                creature.launch(GeomUtil.abs(creature.velX) * d16);
                                StageScreen stageScreen = this.stage;
                                int screenType = creature.slotIndex;
                                stageScreen.spawnScorePopup(creature.screenX, creature.screenY, screenType);
                                creature.die();
                                AppState.renderer.queueSound(this.soundPrefix + "burst");
                                z6 = false;
                            }
                        } else if ((sprite instanceof GameActor) && ((GameActor) sprite).state != 0) {
                            // Other actors not in state 0 hop with -3 and turn to move away from
                            // the block's centre.
                            sprite.setVelY(-3.0d);
                            double d15 = sprite.velX;
                            if ((d15 < 0.0d && block8.screenX < sprite.screenX) || (0.0d < d15 && sprite.screenX < block8.screenX)) {
                                sprite.setVelX(-d15);
                            }
                        }
                    }
                }
                block8.setPosY(i29);
                // The block is known to be active here, so the first argument equals isPowered().
                block8.onHit(this.isPowered() && (z3 || block8.active), z6);
            } else if (this.groundBlock == null) {
                // Landing on the block ends the jump and stops a held jump from boosting again.
                if (this.jumping) {
                    this.jumpHeld = false;
                }
                this.jumping = false;
                this.groundBlock = block8;
                this.groundFrames = 0;
            }
            // Never lets resolution leave the player lower than where it started.
            if (d2 < this.screenY) {
                this.setPosY(d2);
            }
        }
        return i16;
    }

    public final void shootFireball() {
        // The shot count blocks further shots, and throwFrames = 1 starts the throw pose.
        this.shotCount++;
        this.throwFrames++;
        // Angle 0 when flipped and π otherwise; the speed comes from fireSpeed, 16 by default.
        double d2 = this.flipped ? 0.0d : 3.141592653589793d;
        double d = this.fireSpeed;
        Bomb bomb = new Bomb(this.screenX, computeX(6), d2, d, 0, 1, this);
        boolean z = bomb.spinning = this.fireBound;
        boolean z2 = this.fireHuge;
        // A bouncing shot is aimed 30° off the horizontal (π/6 or 5π/6) and, unless huge, is 1.4
        // times faster, e.g. 16 becomes 22.4.
        if (z) {
            if (!z2) {
                d *= 1.4d;
            }
            if (d2 == 0.0d) {
                d2 = 0.5235987755982988d;
            } else {
                d2 = 2.6179938779914944d;
            }
            bomb.setVelocity(d2, d);
        }
        bomb.spinAngle = d2;
        bomb.exploding = z2;
        bomb.owner = this;
        // Huge shots get a fixed 80 by 60 box and damage 100; normal shots are sized from the
        // flame image plus 6 and fly at half speed.
        if (z2) {
            bomb.width = 80;
            bomb.altWidth = 80;
            bomb.altHeight = 60;
            bomb.height = 70;
            bomb.damage = 100;
        } else {
            SpriteImage spriteImage = new SpriteImage("g4_firebar_fire.png");
            bomb.sprite = spriteImage;
            bomb.width = spriteImage.getWidth() + 6;
            bomb.altWidth = bomb.width;
            bomb.height = spriteImage.getHeight() + 6;
            bomb.altHeight = bomb.height;
            bomb.setVelocity(d2, d / 2.0d);
        }
        bomb.kind3 = ((StageLoader) AppState.renderer.getMap()).stageType;
        int altHeight = bomb.altHeight;
        // Ring arrays are sized from altHeight, e.g. 60 gives lengths 59 and 39.
        bomb.outerRing = new int[altHeight - 1];
        bomb.innerRing = new int[(altHeight * 2) / 3 - 1];
        bomb.kind = 6;
        bomb.burstSound = null;
        addChild(bomb);
        AppState.renderer.queueSound(z2 ? "fire" : "short_fire");
    }

    @Override
    public final boolean collidesWith(Sprite sprite) {
        boolean collidesWith = super.collidesWith(sprite);
        // A powered player with the no-damage option destroys any AbstractBox it touches and
        // reports no collision.
        if (collidesWith && isPowered() && this.kinokoNoDamage && (sprite instanceof AbstractBox)) {
            sprite.die();
            return false;
        }
        return collidesWith;
    }

    @Override
    public final boolean isDead() {
        return isExpired();
    }

    @Override
    public final void update(ComponentList componentList) {
        // While transforming, the normal update is skipped, so the player is held in place for the
        // animation.
        int i = this.transformTimer;
        if (i > 0) {
            // 変身アニメーション中は通常の更新をしない
            double[] dArr = this.growScales;
            // The animation step is transformTimer / 3. Growth ends when the step reaches
            // growScales.length (18, at timer 54), and setForm then applies the pending form.
            int length = ((int) (i / 3.0d)) % (dArr.length + 1);
            if (dArr.length <= length) {
                this.transformTimer = 0;
                setForm(this.pendingForm);
                // A crouch left over from the old form is cancelled unless down is still held.
                if (this.crouching && !this.down) {
                    this.setSmall(false);
                }
            } else {
                // Growing from form 0 applies growScales[step] while keeping the bottom fixed.
                if (this.form == 0 && (this.pendingForm == 1 || this.pendingForm == 2)) {
                    int i2 = this.screenY + (this.altHeight / 2);
                    setScale(dArr[length] * this.baseScale);
                    this.setPosY(i2 - (this.altHeight / 2));
                }
                if (this.pendingForm == 2 || (this.form == 2 && this.pendingForm == 1)) {
                    // Any change to or from the fire form flashes colours: timer % 6 == 1 shows
                    // fireColor and == 4 shows normalColor.
                    int i3 = this.transformTimer % 6;
                    if (i3 == 1) {
                        this.normalImage = this.fireColor;
                    } else if (i3 == 4) {
                        this.normalImage = this.normalColor;
                    }
                }
                if (this.pendingForm == 0) {
                    int i4 = this.screenY + (this.altHeight / 2);
                    // Shrinking walks the same table backwards, so step 0 uses the last entry and
                    // the final step uses the first.
                    int length2 = (dArr.length - length) - 1;
                    if (length2 < 0) {
                        length2 = 0;
                    }
                    setScale(this.baseScale * dArr[length2]);
                    this.setPosY(i4 - (this.altHeight / 2));
                }
                this.transformTimer++;
            }
            return;
        }
        super.update(componentList);
    }

    @Override
    public final void onPrepare() {
        // Without a stage the frame does nothing, as every branch below reads stage data.
        if (this.stage == null) {
            return;
        }
        if (this.onVine) {
            // Holding up climbs 2 pixels per frame.
            if (this.up) {
                this.setPosY(this.screenY - 2);
                // Climbing above the view's top moves to the area named by tsutaGoto. It stops the
                // timer and music, freezes the player, loads the area and then finds that area's
                // vine.
                if (this.screenY < this.stage.viewTop()) {
                    // つたを登り切ったら上のエリアへ移る
                    StageScreen stageScreen = this.stage;
                    StringBuilder sb = new StringBuilder();
                    String key = Drawing.localizedText(stageScreen.gameId, "tsuta", sb);
                    GameScreen gameScreen = stageScreen.game;
                    ArrayList arrayList = gameScreen.pendingBeeps;
                    if (!arrayList.contains(key)) {
                        arrayList.add(key);
                    }
                    gameScreen.getTimer().running = false;
                    AppState.images.stop();
                    Player player = stageScreen.player;
                    player.setFrozen(true);
                    player.fixed = true;
                    player.onVine = false;
                    stageScreen.transitionTimer = 1;
                    stageScreen.itemPhase = 0;
                    stageScreen.loadStage(stageScreen.savedStage = StageScreen.packStage(StageScreen.stageWorld(stageScreen.menuIndex), stageScreen.map.tsutaGoto));
                    // A powered player is shifted down to line up with the new area.
                    if (stageScreen.player.isPowered()) {
                        Sprite sprite = stageScreen.player;
                        sprite.setPosY((sprite.screenY - 15) + sprite.altHeight);
                    }
                    gameScreen.getViewCamera().posX = stageScreen.player.screenX;
                    ComponentList enemies = gameScreen.getEnemies();
                    for (int size = enemies.items.size() - 1; size >= 0; size--) {
                        Sprite sprite2 = (Sprite) enemies.get(size);
                        // The first enemy with kind 5 is stored as the stage's vine.
                        if (sprite2.getFlagsExceptBit13() == 5) {
                            stageScreen.hero = (Vine) sprite2;
                            break;
                        }
                    }
                    AppState.images.play(stageScreen.getBgmName(3, null), true);
                } else {
                    int i3 = this.screenY;
                    int i4 = this.altHeight / 2;
                    // Below the view top, the player's bottom is kept no higher than vine.landY +
                    // 15.
                    double d = this.vine.landY + 15.0d;
                    if (i3 + i4 < d) {
                        this.setPosY(d - i4);
                    }
                }
            } else if (this.down) {
                // Climbing down moves 2 pixels per frame; unless frozen, the bottom is clamped to
                // the vine's groundY.
                this.setPosY(this.screenY + 2);
                if (!this.frozen) {
                    int i = this.vine.groundY - (this.altHeight / 2);
                    if (i < this.screenY) {
                        this.setPosY(i);
                    }
                }
            } else if (this.right) {
                // Pressing right from the left side swings the player to the vine's right side.
                // Pressing right while already on the right lets go, 2 pixels clear of the vine.
                int i5 = this.screenX;
                Sprite sprite3 = this.vine;
                int i6 = sprite3.screenX;
                if (i5 < i6) {
                    this.setPosX(this.width / 2 + i6);
                    this.flipped = false;
                    this.right = false;
                } else {
                    this.setPosX(this.width / 2 + (sprite3.width / 2 + i6) + 2);
                    this.vine = null;
                    this.onVine = false;
                }
            } else if (this.left) {
                // Mirror of the right case: swing to the left side, or let go to the left.
                Sprite sprite4 = this.vine;
                int i7 = sprite4.screenX;
                if (i7 < this.screenX) {
                    this.setPosX(i7 - (this.width / 2));
                    this.flipped = true;
                    this.left = false;
                } else {
                    this.setPosX(i7 - (sprite4.width / 2) - (this.width / 2) - 2);
                    this.vine = null;
                    this.onVine = false;
                }
            }
        } else {
            if (this.right || this.left) {
                double d;
                // Base speed is 1.6 on land, 3.0 when swimming in open water, and 0.8 when
                // grounded underwater.
                if (isSwimming()) {
                    if (this.groundBlock != null) {
                        d = 0.8d;
                    } else {
                        d = 3.0d;
                    }
                } else {
                    d = 1.6d;
                }
                if (this.left) {
                    double d2 = this.velX;
                    // Pressing against current motion first brakes by 0.3 per frame before the new
                    // direction takes over.
                    if (0.0d < d2) {
                        this.velX = d2 - 0.3d;
                    } else {
                        this.velX = -d;
                        // Dash triples the speed (not when crouching or swimming), non-slippery
                        // ground adds 10%, and super size triples it again. For example, a land
                        // dash gives 1.6 × 3 × 1.1 = 5.28.
                        if (this.dash && !this.crouching && !isSwimming()) {
                            this.velX *= 3.0d;
                        }
                        if (this.decayRate == 1.0d) {
                            this.velX *= 1.1d;
                        }
                        if (isSuper()) {
                            this.velX *= 3.0d;
                        }
                    }
                } else {
                    double d3 = this.velX;
                    if (d3 < 0.0d) {
                        this.velX = d3 + 0.3d;
                    } else {
                        this.velX = d;
                        if (this.dash && !this.crouching && !isSwimming()) {
                            this.velX *= 3.0d;
                        }
                        if (this.decayRate == 1.0d) {
                            this.velX *= 1.1d;
                        }
                        if (isSuper()) {
                            this.velX *= 3.0d;
                        }
                    }
                }
            }
            // Friction is fixed at 0.2 underwater; otherwise it uses decayRate.
            if (!this.frozen) {
                if (isSwimming()) {
                    decayVelX(0.2d);
                } else {
                    decayVelX(this.decayRate);
                }
            }
            if (this.jumpHeld) {
                // A hole jump is possible when the option is on, the player is airborne and its
                // bottom is below y -44.
                int i9 = (this.holeJumpAvailable && this.groundBlock == null && -44 < this.screenY + (this.altHeight / 2)) ? 1 : 0;
                // If no new jump can start, holding only adds a boost: 3, or 4 when dashing,
                // during the first 3 frames while rising.
                if (!isSwimming() && (!this.airJumpAvailable || this.jumpFrames != 0) && i9 == 0 && (this.groundBlock == null || this.jumping)) {
                    double d5 = this.velY;
                    if (d5 < 0.0d && this.jumpFrames < 3) {
                        this.velY = d5 - (this.dash ? 4.0d : 3.0d);
                    }
                } else {
                    // A new jump, swim stroke or air jump leaves the ground and lifts the player 1
                    // pixel to clear it.
                    this.jumping = true;
                    this.groundBlock = null;
                    this.setPosY(this.screenY - 1);
                    // The jump or swim sound plays only on the first frame of a press.
                    if (this.jumpFrames == 0) {
                        GameScene gameBase;
                        String s;
                        if (isSwimming()) {
                            gameBase = AppState.renderer;
                            s = this.soundPrefix + "swim";
                        } else {
                            gameBase = AppState.renderer;
                            s = "jump";
                        }
                        gameBase.queueSound(s);
                    }
                    if (isSwimming()) {
                        this.velY = -3.5d;
                    } else if (i9 != 0) {
                        // Hole jump: -16 upward, y clamped to altHeight, and a wide hitbox effect
                        // added once at the player's bottom or at -15 minus half its height,
                        // whichever is higher.
                        this.velY = -16.0d;
                        int altHeight = this.altHeight;
                        if (altHeight < this.screenY) {
                            this.setPosY(altHeight);
                        }
                        if (this.jumpFrames == 0) {
                            double d6 = this.altHeight / 2 + this.screenY;
                            int i11 = isSuper() ? 20 : 10;
                            double d7 = -15 - i11 / 2;
                            AppState.renderer.addEffect(new Hitbox(this.screenX, d7 < d6 ? d7 : d6, this.altWidth * 2, i11, null));
                        }
                    } else {
                        // Normal jump speed: -5.5, or -6.5 when dashing.
                        this.velY = this.dash ? -6.5d : -5.5d;
                    }
                    if (isSuper()) {
                        this.velY -= 3.0d;
                    }
                    // A held swim stroke ends after 5 frames.
                    if (isSwimming() && 5 < this.jumpFrames) {
                        this.jumpHeld = false;
                    }
                }
                this.jumpFrames++;
            }
            // The fire form shoots when dash is held and no shot is pending.
            if (this.form == 2 && this.dash && this.shotCount == 0) {
                shootFireball();
            }
            this.velY += this.gravity;
            // Sinking underwater is capped at 2.5 per frame.
            if (isSwimming() && 2.5d < this.velY) {
                this.velY = 2.5d;
            }
            if (0.0d <= this.velY) {
                this.jumpFrames = 0;
            }
        }
        int i12 = this.throwFrames;
        // Counts the throw pose from 2 up to 6, then clears it.
        if (i12 > 0) {
            int i13 = i12 + 1;
            this.throwFrames = i13;
            if (6 <= i13) {
                this.throwFrames = 0;
            }
        }
        int i14 = -1;
        if (this.areaType == 4) {
            if (isSwimming()) {
                // In a water area, gravity follows whether the player is actually submerged.
                this.gravity = this.baseGravity = this.waterGravity;
                // 水面のブロックの真下でなければ少し沈める
                Scene scene = this.stage.map;
                double d4 = this.screenX;
                boolean covered = false;
                // Submerged players sink 1 pixel per frame unless a block at y -15 spans their x.
                for (int size2 = scene.blocks.items.size() - 1; size2 >= 0; size2--) {
                    Sprite sprite5 = (Block) scene.blocks.get(size2);
                    int i15 = sprite5.screenX;
                    int i16 = sprite5.altWidth / 2;
                    if (i15 - i16 <= d4 && d4 <= i15 + i16 && sprite5.screenY == -15) {
                        covered = true;
                        break;
                    }
                }
                if (!covered) {
                    this.setPosY(this.screenY + 1);
                }
            } else {
                this.gravity = this.baseGravity = this.normalGravity;
            }
        }
        // Falling faster than one frame of gravity means the player is no longer on its ground
        // block.
        if (this.gravity < this.velY) {
            this.groundBlock = null;
        }
        if (!this.frozen) {
            StageScreen stageScreen2 = this.stage;
            Vector2 viewCamera = stageScreen2.game.getViewCamera();
            // Keeps the player between the camera's left edge and the stage's right bound. The
            // leftover velocity is a tiny value pushing back inward.
            double d6 = viewCamera == null ? 0.0d : viewCamera.posX - stageScreen2.viewWidth() / 2;
            int i17 = this.altWidth / 2;
            double d7 = d6 + i17;
            double d9 = this.stage.map.stageBounds[1] - i17;
            double d10 = this.screenX + this.velX;
            if (d10 < d7) {
                this.setPosX(d7);
                this.velX = -0.01d;
            } else if (d9 < d10) {
                this.setPosX(d9);
                this.velX = 0.01d;
            }
            int altHeight2 = this.altHeight;
            // A y below altHeight means the player fell out. With no fallGoto, a selected
            // fire-flower slot rescues the player to the view top; otherwise it dies.
            if (altHeight2 < this.screenY) {
                StageScreen stageScreen3 = this.stage;
                if (stageScreen3.map.fallGoto == null) {
                    if (stageScreen3.fireFlowerOn) {
                        stageScreen3.useItemSlot(9);
                        this.setPosY(this.stage.viewTop());
                        this.velY = 0.01d;
                        AppState.renderer.queueSound("get_item");
                    } else {
                        this.dead = true;
                        this.setPosY(altHeight2 * 2);
                        die();
                    }
                } else {
                    // With fallGoto set, falling starts the stage's transition (itemPhase 3)
                    // instead of dying.
                    stageScreen3.game.getTimer().running = false;
                    stageScreen3.player.setFrozen(true);
                    stageScreen3.transitionTimer = 1;
                    stageScreen3.itemPhase = 3;
                }
            }
        }
        this.updateFlip();
        // Pose priority: dead, pole, vine, sideways pipe, swimming, crouch, jump, skid, run,
        // stand.
        if (this.health <= 0) {
            this.setPose(this.poseDead);
        } else if (this.onPole) {
            // The pole climb animates every 4 frames while moving or above y -95 minus half the
            // height.
            if (!isSuper() && (this.poleMoving || this.screenY < -95 - (this.altHeight / 2))) {
                this.setPose(this.poseClimb[this.elapsed / 4 % this.poseClimb.length]);
            } else {
                this.setPose(this.poseClimb[0]);
            }
        } else if (this.onVine) {
            // The vine pose alternates every 15 pixels of height.
            int i18 = this.screenY % 30;
            if (i18 < 0) {
                i18 = -i18;
            }
            this.setPose(this.poseClimb[i18 < 15 ? 0 : 1]);
        } else if (this.onPipe && this.pipe != null) {
            int type = this.pipe.type;
            if (type == 8 || type == 2) {
                this.setPose(this.poseRun[this.elapsed / 2 % 6 / 2]);
            }
        } else if (isSwimming() && this.groundBlock == null && this.velY != this.gravity && this.velY != 2.0d * this.gravity && this.velY != this.gravity * 3.0d) {
            this.interpolatePose(this.poseSwim, this.jumpFrames, 2, false);
        } else if (this.down && isPowered()) {
            this.setPose(this.poseCrouch);
        } else if (this.jumping) {
            this.setPose(this.poseJump);
        } else if ((this.right && this.velX < 0.0d) || (this.left && 0.0d < this.velX)) {
            this.setPose(this.poseSkid);
        } else if (this.velX != 0.0d) {
            // Dash steps through all three run frames every 2 frames; a walk changes frame every
            // 4. At elapsed 10 both pick frame 2.
            this.setPose(this.poseRun[this.dash ? this.elapsed / 2 % 3 : this.elapsed / 2 % 6 / 2]);
        } else {
            this.setPose(this.poseStand);
        }
        // 投げた直後は腕のポーズを差し替える
        if (this.groundBlock != null && this.throwFrames > 0 && (!this.right || !(this.velX < 0.0d)) && (!this.left || !(0.0d < this.velX))) {
            int[][] iArr = this.pose;
            int[] iArr2 = iArr[0];
            iArr2[3] = -9;
            iArr2[2] = -12;
            int[] iArr3 = iArr[1];
            iArr3[3] = -10;
            iArr3[2] = -17;
        }
        if (isSwimming()) {
            int i20 = this.elapsed % 600;
            // Underwater, a bubble rises from near the head at frames 20, 240 and 340 of each
            // 600-frame cycle.
            if (i20 == 20 || i20 == 240 || i20 == 340) {
                GameScene gameScene = AppState.renderer;
                double centerX = this.computeMirroredX() + (this.flipped ? 1 : i14) * this.width / 4;
                double computeX = computeX(6);
                Dot dot = new Dot(0, 0, 6, 4, 0);
                dot.ignoreBounds = true;
                dot.setPos(centerX, computeX);
                dot.velY = -1.0d;
                gameScene.addFieldObject(dot);
            }
        }
        int i22 = this.barrierTimer;
        // Barrier lasts until the counter passes 200.
        if (i22 > 0) {
            int i23 = i22 + 1;
            this.barrierTimer = i23;
            if (200 < i23) {
                this.barrierTimer = 0;
            }
        }
    }

    @Override
    public final void drawInactive(PaintCanvas paintCanvas) {
        int health = this.health;
        // Blinking: a living, unfrozen player skips even nonzero animFrames, and a barrier skips
        // even counter values.
        if (health > 0 && !this.frozen) {
            int animFrame = this.animFrame;
            if (animFrame != 0 && animFrame % 2 == 0) {
                return;
            }
        }
        if (health > 0) {
            int i = this.barrierTimer;
            if (i > 0 && i % 2 == 0) {
                return;
            }
        }
        paintCanvas.pushMatrix();
        super.drawInactive(paintCanvas);
        paintCanvas.applyColor(this.hatColor);
        // Five-point hat polygon drawn over the body; x is mirrored when flipped, on a fresh array
        // each call.
        int[][] iArr = {new int[]{-7, -2, -2, 2, 2}, new int[]{0, 0, -2, -2, 1}};
        paintCanvas.translateCanvas(computeMirroredX(), computeX(6) - this.legSpread * this.scale2 + 1.0d);
        for (int length = iArr[0].length - 1; length >= 0; length--) {
            if (this.flipped) {
                iArr[0][length] = iArr[0][length] * (-1);
            }
        }
        paintCanvas.fillPolygonGrid(iArr);
        paintCanvas.popMatrix();
        // A pipe being travelled through is drawn after the player, so it covers the player.
        Block block = this.pipe;
        if (block != null) {
            block.draw(paintCanvas);
        }
    }
}
