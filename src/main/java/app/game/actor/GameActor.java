package app.game.actor;

import app.ads.GameScreen;
import app.draw.AppState;
import app.draw.ComponentList;
import app.game3.Projectile;
import app.game3.Sprite;
import app.stage.Player;
import app.stage.StageScreen;
import app.util.Drawing;
import game.entity.Block;
import game.entity.Coin;

/**
 * Shared base for the collectible actors. It handles the spawn rise, the fall,
 * homing in on the player when auto collection is on, and collecting on contact
 * (score popup, collect tally, sound).
 */
public abstract class GameActor extends Projectile {
    /**
     * Null when the game's own sprite is not a Player. update() checks for that, but the homing
     * code reads it directly.
     */
    public Player player;
    /** Whether auto collection may pull this actor toward the player. */
    public boolean isTarget;
    /** Whether the game's auto item collection flag is on. */
    public boolean autoCollect;
    /**
     * Set once the actor comes within 200 px of the player with auto collection on. From then on
     * onPrepare steers it at the player, and fixed and ignoreBounds are set with it.
     */
    public boolean captured;
    /** The block that stopped this actor's fall on the last separation, if any. */
    public Block heldItem;
    /** World reference for applying effects (score popup, one-up, burst). */
    public final StageScreen world;
    public final GameScreen game;
    /** The line the actor rises to after spawning before it starts to fall. */
    public final double floorY;
    /** The sound played on collect. */
    public String collectCommand;

    public GameActor(double x, double y, int trajectory) {
        super(x, y, trajectory);
        this.fixed = true;
        this.noCollide = true;
        this.altWidth = this.width = 26;
        this.altHeight = this.height = 30;
        // The rise ends 30 px above the spawn point. For example, an actor spawned at y 400 stops
        // rising at 370.
        this.floorY = y - 30.0;
        this.slotIndex = 1000; // score awarded on collect
        this.game = (GameScreen) AppState.renderer;
        this.world = (StageScreen) game.getCurrentGame();
        Sprite mine = this.game.getMine();
        if (mine instanceof Player) {
            this.player = (Player) mine;
        }
        // Without a world, collectCommand stays null and autoCollect stays false.
        if (this.world != null) {
            this.collectCommand = Drawing.localizedText(this.world.gameId, "get_item", new StringBuilder());
            this.autoCollect = this.world.getBooleanSetting("auto_item_collection");
        }
    }

    /**
     * Collision test of the base class, without this class's collect handling.
     */
    public final boolean collidesWith2(Sprite other) {
        return super.collidesWith(other);
    }

    @Override
    public int separate(ComponentList layer) {
        // No separation happens while fixed (during the spawn rise or homing), without a layer, at
        // rest, or while moving up. So the actor passes up through blocks and is only stopped
        // while falling or moving sideways.
        if (this.fixed || layer == null || (this.velX == 0 && this.velY == 0) || this.velY < 0) {
            return -1;
        }
        // The speed and position are saved so that a block which should not stop the actor can
        // undo the base separation.
        double savedVelX = this.velX;
        double savedVelY = this.velY;
        double oldX = this.posX;
        double oldY = this.posY;
        int hit = super.separate(layer);
        if (hit == -1) {
            this.heldItem = null;
            return -1;
        }
        // Only a hit that zeroed a nonzero fall speed counts as standing on a block.
        this.heldItem = (this.velY == 0 && savedVelY != 0) ? (Block) layer.get(hit) : null;
        Block item = (Block) layer.get(hit);
        if (item instanceof Block) {
            // A collected coin block does not stop the actor.
            if (item.getFlagsExceptBit14() == 5 && ((Coin) item).pending) {
                this.setPos(oldX, oldY);
                this.velX = savedVelX;
                this.velY = savedVelY;
                return -1;
            }
            // A sideways hit on a visible block keeps the old position and speed.
            if (this.velX == 0 && savedVelX != 0 && item.marked) {
                this.setPosX(oldX);
                this.velX = savedVelX;
                return -1;
            }
        }
        return hit;
    }

    @Override
    public boolean collidesWith(Sprite other) {
        if (super.collidesWith(other)) {
            if (other instanceof Player) {
                ((Player) other).onCollideEnemy(this);
                int score = this.slotIndex;
                if (score != 0) {
                    this.world.spawnScorePopup(this.screenX, this.screenY, score);
                }
                // Every 100th collectible of this kind resets the tally and awards a one-up.
                if (this.getFlagsExceptBit13() == 2 && ++this.world.coinTotal == 100) {
                    this.world.coinTotal = 0;
                    this.world.spawnOneUp(this.world.player.screenX, this.world.player.screenY);
                }
                this.game.playSound(this.collectCommand);
                this.recycle();
            }
            return true;
        }
        return false;
    }

    @Override
    public final void update(ComponentList layer) {
        // Pause while the player animates or has no health left.
        if (this.player != null && (this.player.isAnimating() || this.player.health == 0)) {
            return;
        }
        super.update(layer);
    }

    /** Homing while captured, otherwise the spawn rise and the fall. */
    @Override
    public void onPrepare() {
        if (this.captured) {
            // speedScale grows by 0.2 each call, so the homing actor speeds up until contact.
            this.setVelocity(this.angleToSprite(this.player), this.speedScale);
            this.speedScale += 0.2;
        } else if (this.state == 0) {
            // Rise out of the block before dropping.
            this.setPosY(this.posY - 1.0);
            // Contact turns on only when elapsed equals exactly 12.
            if (this.elapsed == 12) {
                this.noCollide = false;
            }
            if (this.screenY <= this.floorY) {
                this.fixed = false;
                this.setPosY(this.floorY);
                this.changeState(1);
            }
        } else if (this.state == 1) {
            // Gravity adds 0.2 to the fall speed each call.
            this.velY += 0.2;
            // A target homes in once it is close enough to the player.
            if (this.isTarget && this.autoCollect && !this.captured) {
                double dx = this.player.posX - this.posX;
                double dy = this.player.posY - this.posY;
                // Squared distances are compared, which keeps the 200 px radius without a square
                // root.
                if (dx * dx + dy * dy < 200.0 * 200.0) {
                    this.captured = this.fixed = this.ignoreBounds = true;
                }
            }
            // The stage's y is 0 at its bottom and negative above it, so this holds once the whole
            // actor has fallen below the stage.
            if (this.altHeight / 2 < this.screenY) {
                this.recycle();
            }
        }
    }
}
