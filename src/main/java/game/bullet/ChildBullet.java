/*
 * Pellet owned by a SpiralShooter: it loads no sprite, draws nothing and has an empty move, so its
 * position and size change only when the owner's onPrepare places it on the beam and shrinks it by
 * decayAmount every decayInterval frames.
 */
package game.bullet;

import app.draw.PaintCanvas;
import app.game3.Sprite;

	public final class ChildBullet extends Bullet {
			public int decayInterval;
			public int decayAmount;
			public SpiralShooter owner;
			
			@Override
			public final void loadSprite(int bulletForm)
			{ }
			
			public final void move()
			{ }
			
			// Drawing is done by the owning SpiralShooter
			@Override
			public final void drawInactive(PaintCanvas canvas)
			{ }

			public ChildBullet(double screenX, double screenY, double orientation, double speed, int bulletForm, int bulletTier, Sprite bulletSource)
			{
				super(screenX, screenY, orientation, speed, bulletForm, bulletTier, bulletSource);
			}
	
		
		}
