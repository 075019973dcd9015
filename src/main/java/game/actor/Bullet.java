package game.actor;

import app.effect.Hitbox;

import app.draw.AppState;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;

import app.game3.AbstractBox;
import app.game3.Sprite;

/**
 * Projectile drawn with a sprite that flips every two frames and drifts toward a
 * target height. On its first active frame it spawns a Hitbox and is recycled.
 */
public final class Bullet extends AbstractBox {

    public final SpriteImage image;
    public final double rotation;
    public final double targetY;

    public Bullet(double x, double y, double targetY, double angle, Sprite source) {
        super(x, y, angle, 2.0, 0, 1, source);
        fixed = true;
        ignoreBounds = true;
        SpriteImage sprite = new SpriteImage("g1_bullet1.png");
        // The sprite is 36x10, and the collision box is 8 px narrower and 4 px lower, 28x6.
        sprite.setSize(36, 10);
        this.image = sprite;
        int imageWidth = sprite.getWidth();
        this.altWidth = imageWidth;
        int imageHeight = this.image.getHeight();
        this.altHeight = imageHeight;
        this.width = imageWidth - 8;
        this.height = imageHeight - 4;
        this.targetY = targetY;
        this.rotation = angle;
        this.burstSound = "g4_step_on";
    }

    @Override public final void onAlive() {
        // Spawns the hitbox once, on the first frame after creation, and then leaves play.
        if (this.elapsed == 1) {
            AppState.renderer.addEffect(new Hitbox(this.screenX, this.screenY));
            recycle();
        }
    }

    /** Moves one unit per frame toward targetY; bounds are ignored for the first 50 frames. */
    @Override public final void onPrepare() {
        if (this.elapsed == 50) {
            this.ignoreBounds = false;
        }
        if (this.screenY != this.targetY) {
            if (this.screenY < this.targetY) {
                this.posY += 1.0;
                // Steps 1 unit per frame and snaps to targetY only once screenY has gone past it.
                if (!(this.targetY < this.screenY)) return;
            } else {
                this.posY -= 1.0;
                if (!(this.screenY < this.targetY)) return;
            }
            setPosY(this.targetY);
        }
    }

    @Override public final void drawInactive(PaintCanvas g) {
        g.pushMatrix();
        g.rotateCanvas(this.rotation, (double) this.lastScreenX, (double) this.lastScreenY);
        // The sprite flips vertically in two-frame runs: frames 0 and 1 of every 4 are flipped,
        // frames 2 and 3 are not.
        g.drawImageCenteredFlipped(this.image, this.lastScreenX, this.lastScreenY, false, this.elapsed % 4 < 2);
        g.popMatrix();
    }
}
