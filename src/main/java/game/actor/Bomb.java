package game.actor;

import app.util.Drawing;

import app.draw.AppState;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.draw.RandomSource;
import app.draw.SpriteImage;

import app.game3.AbstractBox;
import app.game3.Sprite;

import app.stage.Player;

import game.entity.Block;
import game.entity.Coin;
import game.entity.Platform;

/**
 * Bomb that spins while thrown and, once exploding, breaks the blocks it touches.
 * The explosion is drawn as a red and white burst with randomly jagged edges.
 */
public final class Bomb extends AbstractBox {
    public boolean exploding;       // drawn as a burst; breaks touched blocks and ignores damage
    public boolean spinning;        // applies gravity and bounces up on landing
    public int kind3;               // 4 also breaks blocks above the screen
    public Player owner;            // the bomb only moves while its owner is active
    public SpriteImage sprite;      // bomb sprite, rotated while flying
    public double spinAngle;        // direction of flight, used to rotate the burst
    public int[] innerRing;         // edge lengths of the inner white part
    public int[] outerRing;         // edge lengths of the outer red part

    public Bomb(double x, double y, double angle, double speed, int kind, int side, Sprite source) {
        super(x, y, angle, speed, kind, side, source);
    }

    @Override public final void takeDamage(int damage, Sprite from) {
        if (this.exploding) {
            return;
        }
        super.takeDamage(damage, from);
    }

    @Override public final int separate(ComponentList components) {
        double oldX = this.posX;
        double oldY = this.posY;
        double oldVX = this.velX;
        double oldVY = this.velY;
        // Position and velocity are saved first so the separation can be undone below.
        int collision = super.separate(components);
        // -1 means nothing was hit.
        if (collision == -1) {
            return collision;
        }
        Block block = (Block) components.get(collision);
        // Pass through collectible coin blocks
        if (block.getFlagsExceptBit14() == 5 && ((Coin) block).pending) {
            // Restores the state from before the separation, so the bomb moves on as if there were
            // no contact.
            setPos(oldX, oldY);
            this.velX = oldVX;
            this.velY = oldVY;
            return -1;
        }
        // bounce up if spinning and was descending into a block
        if (this.spinning && 0.0 < oldVY && this.velY == 0.0) {
            // Puts the bomb's bottom 1 px above the block's top: block centre minus both half
            // heights minus 1.
            setPosY(block.screenY - block.altHeight / 2 - this.altHeight / 2 - 1);
            this.velX = oldVX;
            // Every landing gives the same upward speed, however fast the bomb fell.
            this.velY = -10.0;
            return -1;
        }
        if (this.exploding) {
            // break touched blocks (kind3 4 also those above the screen), but never collectible coins
            if ((block.active || this.kind3 == 4 && block.screenY < -60 && !(block.owner instanceof Platform))
                && (!(block instanceof Coin) || !((Coin) block).pending)) {
                // Blocks reached only through the kind3 4 rule are not active yet, so they are
                // made active before the damage.
                block.active = true;
                block.takeDamage(1000, this);
                AppState.renderer.play("break_block");
            }
            // An exploding bomb keeps its path and passes through every block.
            setPos(oldX, oldY);
            this.velX = oldVX;
            this.velY = oldVY;
            return -1;
        }
        // Any other hit destroys the bomb and reports the collision.
        die();
        return collision;
    }

    @Override public final void update(ComponentList components) {
        // moves only while the owner is not animating and has health left
        Player player = this.owner;
        // A health of exactly 0 freezes the bomb, and so does an owner that is animating.
        if (!player.isAnimating() && player.health != 0) {
            super.update(components);
        }
    }

    @Override public final void onPrepare() {
        // Apply gravity while spinning; the angle follows the velocity
        if (this.spinning) {
            this.velY += 2.0;
            // The angle is taken after gravity is applied, so it matches this frame's velocity.
            this.spinAngle = Math.atan2(this.velY, this.velX);
        }
        // Randomize ring lengths for jagged burst edges
        RandomSource random = AppState.sound;
        int[] outerRing = this.outerRing;
        for (int i = outerRing.length - 1; i >= 0; i--) {
            int dist = Math.abs(i - (outerRing.length / 2));
            // Lengths fall off by 1 per row from the middle: for 9 rows the middle base is 50 and
            // the end rows 46, each plus random jitter.
            outerRing[i] = (50 - dist) + random.nextInt(18);
        }
        int[] innerRing = this.innerRing;
        for (int j = innerRing.length - 1; j >= 0; j--) {
            int dist = Math.abs(j - (innerRing.length / 2));
            // Same shape as the outer ring, with base 24 and smaller jitter.
            innerRing[j] = (24 - dist) + random.nextInt(10);
        }
    }

    @Override public final void drawInactive(PaintCanvas g) {
        if (this.exploding) {
            // Draw the burst rotated by spinAngle
            g.pushMatrix();
            g.rotateCanvas(this.spinAngle, (double) this.lastScreenX, (double) this.lastScreenY);
            g.applyColor(Color2.RED);
            int cx = this.lastScreenX;
            int w = this.altWidth;
            int cy = this.lastScreenY;
            int h = this.altHeight;
            g.fillOval(cx - w / 2, Drawing.scaledOffset(h, 2, cy, 1), w, h);
            g.applyColor(Color2.WHITE);
            // The white core is 8/11 of the size, e.g. 44 px gives 32 px.
            int ww = (this.altWidth * 8) / 11;
            int hh = (this.altHeight * 8) / 11;
            g.fillOval(this.lastScreenX - ww / 2, this.lastScreenY - hh / 2, ww, hh);
            g.applyColor(Color2.RED);
            // jagged red edge
            int[] outerRing2 = this.outerRing;
            for (int i = outerRing2.length - 1; i >= 0; i--) {
                // Rows are 1 apart but 2 px tall, so they overlap without gaps. Each bar ends at
                // the centre and extends left by its length.
                int dy = i - (int) ((double) (outerRing2.length / 2));
                int len = outerRing2[i];
                g.fillRect(cx - len, cy + dy, len, 2);
            }
            g.applyColor(Color2.WHITE);
            // jagged white edge
            int[] innerRing2 = this.innerRing;
            for (int j = innerRing2.length - 1; j >= 0; j--) {
                int dy2 = j - (int) ((double) (innerRing2.length / 2));
                int len2 = innerRing2[j];
                g.fillRect(cx - len2, cy + dy2, len2, 2);
            }
        } else {
            // Spinning bomb — animate rotation proportional to elapsed time
            g.pushMatrix();
            // Turns 0.4 rad per frame, in the direction of horizontal travel. A velX of 0 counts
            // as moving left.
            int dir = (0.0 < this.velX ? 1 : -1) * this.elapsed;
            g.rotateCanvas(((double) dir) * 0.4, (double) this.lastScreenX, (double) this.lastScreenY);
            g.drawImageCenteredFlipped(this.sprite, this.lastScreenX, this.lastScreenY, this.velX < 0.0, false);
        }
        // Matches the pushMatrix in either branch.
        g.popMatrix();
    }
}
