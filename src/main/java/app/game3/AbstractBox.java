/*
 * Base for short-lived sprites that move at a fixed velocity and carry damage scaled by the sprite
 * that spawned them.
 */
package app.game3;

import app.draw.SpriteImage;

public abstract class AbstractBox extends Sprite {
    public static final SpriteImage[][] glyphCache = new SpriteImage[20][];
    public final Sprite parent;

    public AbstractBox(double d, double d2, double d3, double d4, int i, int i2, Sprite sprite) {
        // Bit 0x8000 is always set in the flags passed up, whatever i holds.
        super(d, d2, i | 0x8000);
        this.lifeSpan = 32;
        this.parent = sprite;
        this.speedScale = d4;
        setVelocity(d3, d4);
        // Damage is scaled by the parent's scale, or by 1.0 without one, then truncated: i2 = 10
        // with scale 1.5 gives 15.
        this.damage = (int) (i2 * (sprite == null ? 1.0d : sprite.scale));
    }

    @Override
    public void onDie() {
        // Takes one last velocity step, then stops.
        setPos(this.screenX + this.velX, this.screenY + this.velY);
        this.velY = 0.0d;
        this.velX = 0.0d;
    }
}
