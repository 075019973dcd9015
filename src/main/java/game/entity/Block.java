/*
 * Provides the shared behaviour of a 30-pixel level block. The constructor places the block on the
 * cell grid and looks up the current game, stage and player. A hit gives the block a short upward
 * offset that onPrepare decays back to rest, and a fatal takeDamage splits it into four
 * BrickDebris pieces. Subclasses supply drawInactive, which render calls after storing the screen
 * position that draw spins a bumped block around, and a bumped block falls under its own velocity
 * until it is recycled.
 */
package game.entity;

import app.ads.CharacterNames;
import app.ads.GameScreen;
import app.draw.AppState;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;
import app.game3.GameScene;
import app.game3.Sprite;
import app.stage.Player;
import app.stage.StageLoader;
import app.stage.StageMath;
import app.stage.StageScreen;

public abstract class Block extends Sprite {
    public final int size, kind2;
    public final GameScreen game;
    public final StageScreen level;
    public final Player player;
    public boolean marked, solid, active, bumped;
    public double bumpSpeed, offsetY, offsetVelocity;
    public Block owner;
    public SpriteImage sprite;
    public final double restY;

    public Block(int x, int y, int type, int kind, int size) {
        // Every block's Sprite type carries bit 0x4000 on top of the subclass code, which is 1, 2,
        // 3 or 10 in the subclasses here.
        super(StageMath.cellToPixelX(x), StageMath.cellToPixelY(y), type | 0x4000);
        ignoreBounds = true;
        // Captured after super has placed the sprite, so onPrepare can snap the block back to this
        // cell position when it lands.
        restY = screenY;
        kind2 = kind;
        this.size = size;
        fixed = true;
        solid = true;
        useAltSize = true;
        active = true;
        // Blocks start nearly indestructible; BrickBlock lowers health to 1 so a single point of
        // damage breaks it.
        health = armor = 1000;
        width = height = 30;
        altWidth = altHeight = 30;
        game = (GameScreen) AppState.renderer;
        level = (StageScreen) game.getCurrentGame();
        player = (Player) this.game.getMine();
    }

    @Override
    public final void draw(PaintCanvas app) {
        if (bumped) {
            app.pushMatrix();
            // The spin angle grows with elapsed, which bump resets to zero, and pivots on the
            // position stored by render.
            app.rotateCanvas(bumpSpeed * elapsed, lastScreenX, lastScreenY);
        }
        app.translateCanvas(0, offsetY);
        super.draw(app);
        // Undoing the offset keeps the translation from leaking into whatever is drawn next.
        app.translateCanvas(0, -offsetY);
        if (bumped) {
            app.popMatrix();
        }
    }

    public void onOverlap(Sprite other) {
    }

    public void onHit(boolean isBig, boolean isDrawEffect) {
        // onPrepare adds 0.4 per tick to this velocity and then to offsetY, so the offsets run
        // -3.6, -5.8, -7.6 and so on, peaking near -10.8 and reaching 0 about fifteen ticks after
        // the hit.
        offsetVelocity = -3.0D;
        offsetY = -1.0D;
        if (isDrawEffect) game.queueSound("hit_block");
    }

    public void render(PaintCanvas app) {
        lastScreenX = this.screenX;
        lastScreenY = this.screenY;
        this.drawInactive(app);
    }

    public final void bump() {
        bumped = true;
        elapsed = 0;
        // Spin speed is AppState.sound.nextInt(20, 40) divided by 100, so about 0.2 to 0.4 per
        // tick of elapsed.
        bumpSpeed = AppState.sound.nextInt(20, 40) / 100.0;
    }

    @Override
    public void takeDamage(int damage, Sprite source) {
        // Inactive blocks and blocks already at zero health ignore damage, so a block breaks at
        // most once.
        if (health != 0 && active) {
            super.takeDamage(damage, source);
            if (health == 0) {
                // break into four flying pieces
                int half = altWidth / 4;
                int x = screenX;
                int y = screenY;
                GameScene context = AppState.renderer;
                context.addFieldObject(new BrickDebris(x, y, -half, -half, -4, -6, this));
                context.addFieldObject(new BrickDebris(x, y, -half, half, -3, -4, this));
                context.addFieldObject(new BrickDebris(x, y, half, -half, 4, -6, this));
                context.addFieldObject(new BrickDebris(x, y, half, half, 3, -4, this));
                // A kind-4 block whose centre sits 15 px inside the left or right stage bound
                // raises the map's scrollLimit to screenY plus half its height, and the wave sound
                // plays only when that limit actually grows.
                if (kind2 == 4) {
                    StageLoader map = level.map;
                    if (screenX == map.stageBounds[0] + 15 || screenX == map.stageBounds[1] - 15) {
                        int nextLimit = screenY + altHeight / 2;
                        if (map.scrollLimit < nextLimit) {
                            map.scrollLimit = nextLimit;
                            int gameId = map.gameState.gameId;
                            String charName = CharacterNames.prefixFor(gameId);
                            String effectName = charName + "wave";
                            map.gameView.queueSound(effectName);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean isDead() {
        return health == 0;
    }

    @Override
    public final void update(ComponentList list) {
        Player player = this.player;
        // Blocks freeze while the player is animating or has no health left.
        if (!player.isAnimating() && player.health != 0) {
            super.update(list);
        }
    }

    @Override
    public void onPrepare() {
        // Bumped blocks only accelerate by 0.4 per tick and are recycled once screenY is zero or
        // more; they never return to restY.
        if (bumped) {
            double next = velY + 0.4D;
            velY = next;
            if (screenY >= 0) {
                recycle();
            }
        } else {
            double velocity;
            // A nonzero velY means the block is moving; gravity of 0.4 per tick applies until
            // screenY reaches restY, where the block is snapped back and stopped.
            if ((velocity = velY) != 0.0D) {
                double nextVelocity = velocity + 0.4D;
                velY = nextVelocity;
                double p = screenY;
                if (restY <= p) {
                    setPosY(restY);
                    velY = 0.0D;
                }
            }
            if ((velocity = offsetVelocity) != 0.0D) {
                double nextVelocity = velocity + 0.4D;
                offsetVelocity = nextVelocity;
                offsetY += nextVelocity;
                if (0.0D <= offsetY) {
                    offsetY = 0.0D;
                    offsetVelocity = 0.0D;
                }
            }
        }
    }
}
