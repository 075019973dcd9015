package game.bullet;

import app.game3.Sprite;

/**
 * Bullet that participates only in the common lifecycle provided by
 * {@link Bullet}. The constructor merely chooses an art/scale rule and
 * otherwise relies on the shared motion and collision logic.
 */
public final class TypedBullet extends Bullet {

    public TypedBullet(double screenX, double screenY, double orientation, double speed, Sprite bulletSource, int bulletForm)
    {
        // This maps the form to the sprite number and tier. Form 1 gives 3 and 10, form 2 gives 6
        // and 2, form 3 gives 2 and 1, form 4 gives 1 and 1, and any other form gives 0 and 1.
        super(
            screenX,
            screenY,
            orientation,
            speed,
            bulletForm == 1 ? 3 : (bulletForm == 2) ? 6 : (bulletForm == 3) ? 2 : (bulletForm == 4) ? 1 : 0,
            bulletForm == 1 ? 10 : (bulletForm == 2) ? 2 : 1,
            bulletSource
        );
        switch (bulletForm)
        {
            case 1:
                this.health = 10000;
                this.sprite.scale(2.0);
                // After scaling 2x, the bounds use the full scaled width instead of the usual 90%.
                this.width = this.height = this.altWidth = this.altHeight = this.sprite.getWidth();
                break;
            case 3:
                this.health = 10000;
                break;
            // This case falls through to default, which only breaks.
            case 4:
                this.sprite.scale(0.5);
                // Integer halving rounds down.
                this.width /= 2;
                this.height /= 2;
                this.altWidth /= 2;
                this.altHeight /= 2;
            default:
                break;
        }
    }
}
