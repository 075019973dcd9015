/*
 * A shield sprite that follows its owner ship and turns each bullet that hits it into a new shot
 * owned by that ship. The bullet's flags, with bit 15 cleared, choose both where the new shot
 * starts and what kind of shot it is. The new shot is aimed from that start point at the hit
 * bullet's parent sprite. Each preparation call moves the shield onto the ship and refills its
 * health, so it is never worn down.
 */
package app.map;

import app.paint.ApiDropPayload;

import app.draw.AppState;
import app.draw.Color2;
import app.draw.PaintCanvas;

import app.game3.Sprite;

import game.bullet.Bullet;
import game.bullet.SeekingBullet;
import game.bullet.SpiralShooter;
import game.bullet.TypedBullet;

import game.shooter.PlayerShip;

public final class ShooterUnit extends Sprite{

	public PlayerShip target;
	public float[] dashPattern;
	public Color2[] icons;

	@Override
	public final boolean collidesWith(Sprite other){
		final boolean rc = super.collidesWith(other);
		if(rc){
			if(other instanceof Bullet){
				final Bullet bullet = (Bullet) other;
				// The incoming bullet is recycled at once, even when its type has no matching shot
				// below.
				bullet.recycle();
				// Type 5 fires from the player's position instead of the bullet's
				final boolean traitor=(other.flags & ~0x8000)==5;
				double sourceX;
				double sourceY;
				if(!traitor){
					sourceX = other.posX;
					sourceY = other.posY;
				}else{
					sourceX = target.screenX;
					sourceY = target.screenY;
				}

                final Sprite aimTarget = bullet.parent;
				double targetX = aimTarget.posX;
				double targetY = aimTarget.posY;
				final double angle = Math.atan2(targetY-sourceY,targetX-sourceX);

				// spawn bullet pointed at previous target
				final int pickType=(other.flags & ~0x8000);
				final Bullet shotView;
				switch(pickType){
					case 0:
						shotView=new TypedBullet( sourceX,sourceY,angle,
							other.speedScale*2,target,0);
						break;
					case 1:
						shotView=new TypedBullet( sourceX,sourceY,angle,
							other.speedScale*2,target,4);
						break;
					case 2:
						shotView=new TypedBullet( sourceX,sourceY,angle,
							other.speedScale*2,target,3);
						break;
					case 3:
						shotView=new TypedBullet( sourceX,sourceY,angle,
							other.speedScale*2,target,1);
						break;
					case 4:
						shotView=new SeekingBullet(sourceX,sourceY,angle,target);
						break;
					case 5:
						shotView=new SpiralShooter(sourceX,sourceY,angle,0,target);
						break;
					case 6:
						shotView=new TypedBullet( sourceX,sourceY,angle,
							other.speedScale*2,target,2);
						break;
					default:
						shotView=null;
						break;
				}
				// Weapon use, the sound and adding the child all happen only when a shot was made,
				// so unknown types cost nothing.
				if(shotView!=null){
					if(!traitor){
                        // Except for type 5, the new shot takes the hit bullet as its target.
                        shotView.target=other;
					}
					target.addChild( shotView );
					target.consumeWeapon(5,-1);
					AppState.renderer.playSound("barrier");
				}
			}
		}
		return rc;
	}

	@Override
	public final void onPrepare(){
		setPos(target.posX,target.posY);
		// Health is reset to armor on every call, so damage taken between frames never builds up.
		health=armor;
	}

	@Override
	public final void drawInactive( PaintCanvas canvas ){
		canvas.setShaderFill( new ApiDropPayload(this.lastScreenX, this.lastScreenY, this.altWidth / 2,
												   this.dashPattern, this.icons) );
		canvas.fillOval( lastScreenX - altWidth / 2, lastScreenY - altHeight / 2,
		                 altWidth, altHeight );

		canvas.setShaderFill( null );

	}

	public ShooterUnit(double x,double y,int flags){
		super(x,y,flags);
	}
}
