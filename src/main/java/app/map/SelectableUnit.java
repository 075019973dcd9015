/*
 * A collectable pickup that may home in on a nearby player ship and, on contact, applies the
 * effect chosen by its flags. The collision handler, the per-frame preparation step and the
 * drawing step all read the flags value with bit 13 removed, so one number picks both the effect
 * and the label offset. Pickups with tracking on lock onto the ship in nearest once it comes
 * within 120 units, then speed up on every later preparation call.
 */
package app.map;

import app.paint.ApiDropPayload;

import app.effect.Point;

import app.draw.AppState;
import app.draw.Button;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;

import app.game3.Projectile;
import app.game3.Sprite;

import app.ui.widget.SelectionFrame;

import game.shooter.PlayerShip;
import game.shooter.StressShooterGame;

import ui.particle.FadingDot;
import ui.particle.Particle;

public final class SelectableUnit extends Projectile{

	public final static int[] levelIndexes={ 0,1,2,3,4,5 };
	public final static int[] extendedIndexes={ 0,1,2,3,4,5,100,101 };

	public Color2[] icons;
	public float[] dashPattern;
	public ButtonStyle font;
	public String label;
	public SpriteImage image;

	public boolean isTracking;
	// Set when the pickup is created; pickups draw in the order they were added.
	public int drawOrder;
	public PlayerShip target;
	public PlayerShip nearest;

	@Override
	public final boolean collidesWith(Sprite other){
		// The parent's hit test decides the result, and it is returned unchanged; the pickup logic
		// below only adds side effects when there is a hit.
		final boolean rc = super.collidesWith(other);
		if(rc){
			if(other instanceof PlayerShip){
				final PlayerShip ship=(PlayerShip) other;
				final int pick = getFlagsExceptBit13();

                // Index 5 is the last level index, so values 0 to 5 give weapon ammo: index 0
                // gives 20 and the rest give 10. Values above 5 fall through to the health branch.
                if (pick<=levelIndexes[5]) {
                    ship.consumeWeapon(pick, pick == 0 ? 20 : 10);
                    final StressShooterGame world = ship.world;
                    // The item slot is only marked when the list really has an entry for this
                    // index, so a short item list skips the effect instead of failing.
                    if (pick < world.items.items.size()) {
                        // Mark the centre of the matching item slot
                        final Button item = (SelectionFrame) world.items.get(pick);
                        Point hit = new Point(item.getX() + item.getWidth() / 2,
                                item.getY() + item.getHeight() / 2);
                        world.game.addEffect(hit);
                    }
                }
				else{
					// 100 adds one health point up to the armor value, 101 restores it fully
					if(pick == 100){
						if((ship.health < ship.armor)){
							ship.health++;
						}
					}else
					if(pick == 101){
						ship.health = ship.armor;
					}
				}
				// Every hit by a player ship, whatever its effect, ends with a 30-frame fading dot
				// attached to the ship, a sound, and the pickup being recycled.
				particle:{
					final Particle fx=new FadingDot( ship.screenX,ship.screenY,7 );
					fx.lifetime=30;
					fx.attach(ship);
					ship.game.addEffect( fx );
				}
				AppState.renderer.playSound(hitSound);
				recycle();
			}
		}
		return rc;
	}

	@Override
	public final void onPrepare(){
		// When tracking, nearest must not be null while no target is locked, because its position
		// is read on every call.
		if(isTracking){
			if ( target == null ) {
				// Check for a potential target
				final double dx = nearest.posX - posX;
				final double dy = nearest.posY - posY;
				// The squared distance is compared with 120 squared to avoid a square root: dx 60
				// and dy 100 give 13600, which is below 14400, so the ship is locked.
				if ( (( dy * dy ) + ( dx * dx ) )< 120 * 120 ) {
				    target = nearest;
                }
			}else{
                // Speed goes up by 0.1 on each call after locking, and the heading is re-aimed at
                // the target each time, so the pickup speeds up as it closes in.
                this.speedScale += 0.1;
                setVelocity(angleToSprite(target), speedScale);
			}
		}
	}

	@Override
	public final void drawInactive( PaintCanvas canvas ){
		canvas.setShaderFill( new ApiDropPayload(this.lastScreenX, this.lastScreenY, this.altWidth / 2,
												  this.dashPattern, this.icons) );
		canvas.fillOval( lastScreenX - altWidth / 2, lastScreenY - altHeight / 2,
		                 altWidth, altHeight );

		// The shader is cleared right after the oval so the image and label below are drawn
		// without it.
		canvas.setShaderFill( null );

		if ( image != null ) {
			canvas.drawImageCentered( image,lastScreenX,lastScreenY);
		}
		final String label=this.label;
		if(label != null){
			int yOffset=0;
			final int index=getFlagsExceptBit13();
			// Values 100 and 101 raise the label by 4 and 2 pixels; every other value keeps it
			// centred.
			if(index==100) yOffset=-4;
			else if(index==101) yOffset=-2;
			canvas.applyEffect(font);
			canvas.applyColor(Color2.RED);
			canvas.drawTextCentered(label, lastScreenX, lastScreenY+yOffset);
		}
	}

	public SelectableUnit( double x,double y,int flags ){
		super( x,y,flags );
	}
}
