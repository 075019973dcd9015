/*
 * Projectile that waits, then locks onto the nearest enemy through a small state machine. State 0
 * idles until elapsed passes fadeOffset + 50 and then picks a target; state 1 keeps that lock
 * while the target lives and searches again once it dies; state 2 fades the sprite out and
 * recycles the bullet. The static targets list is shared by every SeekingBullet and passed to
 * findNearestEnemy; dead entries are pruned before each new lock is added to it. The steering
 * itself is done by Bullet.onPrepare once target is set.
 */
package game.bullet;

import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.enemies.BaseEnemy;
import app.game3.Sprite;

public final class SeekingBullet extends Bullet {
    			public static ComponentList targets;
    			public final int fadeOffset = 30;
    			
    			public SeekingBullet(double screenX, double screenY, double orientation, Sprite bulletSource)
    			{
    				// Zero speed keeps the bullet still until Bullet.onPrepare calls setVelocity
    				// with speedScale, which starts at 50 here and grows by 0.1 each frame a
    				// target is held.
    				super(screenX, screenY, orientation, 0.0, 4, 100, bulletSource);
    				// With homing off, Bullet.onPrepare points direction straight at the target
    				// each frame instead of turning by 0.02 rad.
    				this.homing = false;
    				this.health = 10000;
    				this.lifeSpan = 200;
    				this.speedScale = 50;
    				this.width = (6 * this.altWidth) / 5;        // Collision bounds enlarged to 120% of the sprite size
    				this.height = (6 * this.altHeight) / 5;        // Collision bounds enlarged to 120% of the sprite size
    			}
    			
    			@Override
    			public final void onPrepare()
    			{
    				super.onPrepare();
    				if (this.state == 0)
    				{
    					// With fadeOffset 30 the first search happens at elapsed 81.
    					if (this.fadeOffset + 50 >= this.elapsed)
    					{
    						return;
    					}
    					if (targets == null)
    					{
    						targets = new ComponentList();
    					}
    					BaseEnemy nearest = this.game.findNearestEnemy(this.screenX, this.screenY, targets);
    					if (nearest == null)
    					{
							this.changeState(2);
    						return;    // No enemy found means no lock
    					}
    					// Remove any dead targets
					for (int targetIndex = targets.items.size() - 1; targetIndex >= 0; targetIndex--)
    					{
    						if (((Sprite) targets.get(targetIndex)).health == 0)
    						{
							targets.removeAt(targetIndex);
    						}
    					}
					targets.add(nearest);
    					this.target = nearest;
						this.changeState(1);
    				}
    				else if (this.state == 1)
    				{
    					if (this.target != null && this.target.health != 0)
    					{
    						return;
    					}
    					else
    					{
    						// The velocity is zeroed before searching, so if no new enemy is found
    						// the bullet stays stopped while it fades in state 2.
    						this.velX = this.velY = 0;
    					}
    					BaseEnemy nearest = this.game.findNearestEnemy(this.screenX, this.screenY, targets);
    					if (nearest == null)
    					{
							this.changeState(2);
    						return;    // No enemy found means no lock
    					}
    					// Remove any dead targets
					for (int targetIndex = targets.items.size() - 1; targetIndex >= 0; targetIndex--)
    					{
    						if (((Sprite) targets.get(targetIndex)).health == 0)
    						{
							targets.removeAt(targetIndex);
    						}
    					}
					targets.add(nearest);
    					this.target = nearest;
						this.changeState(1);
    				}
    				else if (this.state == 2)
    				{
    					if (50 < this.elapsed)
    					{
    						// Alpha falls 6 per frame after elapsed 50; entering state 2 at
    						// elapsed 82 starts at 63, and at elapsed 93 it reaches -3, so the
    						// bullet is recycled.
    						int alpha = 255 - (this.elapsed - 50) * 6;
    						if (alpha <= 0)
    						{
    							this.recycle();
    							return;
    						}
    						this.sprite.alpha = alpha;
    					}
    				}
    			}
    			
    			@Override
    			public final void drawInactive(PaintCanvas canvas)
    			{
    				// The spin starts once elapsed passes fadeOffset, or in any later state,
    				// turning 0.28 rad per frame on top of the direction rotation applied by
    				// Bullet.drawInactive.
    				boolean rotatedRender = this.state != 0 || this.fadeOffset < this.elapsed;
    				if (rotatedRender)
    				{
    					canvas.pushMatrix();
    					double angle = (this.elapsed - this.fadeOffset) * 0.28;
					canvas.rotateCanvas(angle, this.lastScreenX, this.lastScreenY);
    				}
    				super.drawInactive(canvas);
    				if (rotatedRender)
    				{
    					canvas.popMatrix();
    				}
    			}
    		
    		}
