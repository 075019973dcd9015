package app.game2;

import app.draw.Color2;
import app.draw.GeomUtil;
import app.draw.PaintCanvas;
import app.game3.Sprite;
import app.stage.Player;
import app.stage.StageScreen;
import app.stage.StageMath;
import game.entity.Platform;

/**
 * Launcher mounted next to a tile; pops out along the tile's direction,
 * waits, then retracts.
 */
public final class Missile extends Creature {
    /**
     * So the clip square is 60 px on a side.
     */
    public final int radius; // half the side of the clip square
    public final int direction; // launch direction: 1=up, 2=right, 4=down, 8=left
    public final Platform targetTile; // adjacent tile the launcher is mounted on, or null if none
    public final double angle; // missile orientation in radians (matches direction)
    public final int originX; //place where it starts
    public final int originY; //place where it starts
    public int spawnX; // left edge of the clip square
    public int spawnY; // top edge of the clip square
    public final AnimatedBlob sprite; // pose sprite animating the missile body
    public final boolean hidden; // not drawn in world 8 for variant 4
    public int waitLimit; // ticks to wait in state 0 before launching again

    public Missile(final int col, final int row, final int variant) {
        super(col, row, 2, variant);
        this.active = false;
        this.fixed = true;
        this.mirrored = false;
        this.radius = 30;
        this.speedScale = 2;
        this.gravity = 0;
        this.velX = 0;

        final int pX = col, pY = row;
        Platform tile = null;
        int dir = 1;
        
        // The loop runs from index 3 down, checking {0,-1}, {0,1}, {1,0}, then {-1,0}. The first
        // block found is used.
        final int[][] neighbors = new int[][] { { -1, 0 }, { 1, 0 }, { 0, 1 }, { 0, -1 } };
        for (int i = 3; 0<=i; i--) {
        	tile =this.level.map.findHazardAt(StageMath.cellToPixelX(pX + neighbors[i][0]),StageMath.cellToPixelY(pY + neighbors[i][1]));
        	if (tile != null) { break; }
        }
        this.targetTile = tile;
        // Without a tile, direction stays 1 and the launcher starts in state 2 (see below). The
        // shown onPrepare retracts only when a tile exists, so it stays stalled.
        if (tile == null) {
        	this.direction = dir;
        	this.spawnX = this.screenX - 30;
        	this.spawnY = this.screenY - 45;
        }else {
        	this.noCollide = true;
        	this.direction = dir = tile.type;		
        	if (dir == 1) {
        		//launch upward
            	this.setPos(tile.screenX,this.screenY + 30);
        		spawnX = tile.screenX - radius;
        		spawnY = tile.screenY - tile.altHeight / 2 - radius * 2;
        	}else if (dir == 4) {
        		//launch downward
            	this.setPos(tile.screenX,this.screenY - 30);
        		spawnX = tile.screenX - radius;
        		spawnY = tile.screenY + tile.altHeight / 2;
        	}else if (dir == 8) {
        		//launch leftward
            	this.setPos(this.screenX + 30,tile.screenY);
        		spawnX = tile.screenX - tile.altWidth / 2 - radius * 2;
        		spawnY = tile.screenY - radius;
        	}else if (dir == 2) {
        		//launch rightward
            	this.setPos(this.screenX - 30,tile.screenY);
        		spawnX = tile.screenX + tile.altWidth / 2;
        		spawnY = tile.screenY - radius;
        	}
        }
        // Origin is taken after the 30-px shift. Both the pop-out distance and the retract target
        // are measured from here.
        this.originX = this.screenX;
        this.originY = this.screenY;
        
        double missileAngle = 0;
        // Any direction value not listed keeps angle 0, which points right.
        if (direction == 2) {
            missileAngle = 0; // right
        } else if (direction == 2 + 4) {
            missileAngle = Math.PI / 4.0; // down-right
        } else if (direction == 4) {
            missileAngle = Math.PI / 2; // down
        } else if (direction == 8 + 4) {
            missileAngle = 3 * Math.PI / 4.0; // down-left
        } else if (direction == 8) {
            missileAngle = Math.PI; // left
        } else if (direction == 8 + 1) {
            missileAngle = 5 * Math.PI / 4.0; // up-left
        } else if (direction == 1) {
        	missileAngle = 3 * Math.PI / 2.0; // up
        } else if (direction == 2 + 1) {
        	missileAngle = 7 * Math.PI / 4.0; // up-right
        }
        this.angle = missileAngle;
    

        this.sprite = new AnimatedBlob(this.originX,this.originY,0);
        this.sprite.frames = new int[][][] {
        		{{ -20, -12, 9,-8,-10,-1,-2, -8,9,-12,-20},
        		{ 3, 6, 12,5,0,0,0, -5,-12, -6, -3 } }
        		
        		, { { -20, -7, 10,18,2,13,20, 18,10, -7, -20},
        		{ 3, 2, 12,17,0,0,0, -17,-12, -2, -3} }};
        this.sprite.ignoreBounds = true;
        this.sprite.legSpread = 8;
        
  		if (variant == 1) {
			this.sprite.normalImage = this.sprite.alternateImage = StageMath.blueGreenColor;
			this.sprite.fillColor = new Color2(160, 100, 30);
		} else {
			this.sprite.normalImage = this.sprite.alternateImage = StageMath.greenColor;
			this.sprite.fillColor = new Color2(220, 160, 60);
		}
        this.sprite.setPose(this.sprite.frames[0]);
        
        // An unmounted launcher starts stalled, with its body sprite 30 px below.
        if (null==tile) {
        	this.changeState(2);
        	this.sprite.setPosY(this.screenY + 30);
        }
        if( StageScreen.stageWorld(level.menuIndex)==8 && variant ==4 ) {
        	hidden =true;
        }else {
        	hidden =false;
        }
    }
    @Override
	public final void onStateChange(int newState) {
		switch (newState) {
		case 0: // retracted - wait before the next launch
			this.noCollide = true;
	        // waitLimit becomes 250 only after a retract. The first wait uses the int default of
	        // 0, so the first pop-out happens as soon as elapsed exceeds 0.
	        if (this.state == 3) { this.waitLimit = 250; }
	        this.velX = 0;
	        this.velY = 0;
			break;
		case 1: // launch forward
	        this.velX = 0;
	        this.velY = 0;
	        if (direction == 1 || direction == 4) {
	            // Direction 1 moves toward negative y and 4 toward positive y. Any other value
	            // counts as horizontal: 8 goes left, everything else right.
	            this.velY = (direction == 1 ? -1 : 1) * this.speedScale;
	        } else {
	            this.velX = (direction == 8 ? -1 : 1) * this.speedScale;
	        }
			break;
		case 2: // stall
	        this.noCollide = false;
	        this.velX = 0;
	        this.velY = 0;
			break;
		case 3: // return to origin
	        this.noCollide = true;
	        this.velX = 0;
	        this.velY = 0;
	        if (direction == 1 || direction == 4) {
	            // Signs are the reverse of state 1, so the missile heads back toward its origin.
	            this.velY = (direction == 1 ? 1 : -1) * this.speedScale;
	        } else {
	            this.velX = (direction == 8 ? 1 : -1) * this.speedScale;
	        }
			break;
		}
        // Forwards every state so the body sprite opens and closes in step.
        this.sprite.changeState(newState);
	}
    /** Draws the missile inside a clipped/pivoted block, unless hidden. */
    @Override
    public final void drawSprite(final PaintCanvas canvas) {
    	if(this.hidden) {
    		return;
    	}
        // Clipping applies only while health > 0, so a dead missile is drawn outside the square as
        // it falls.
        final boolean clipIt = this.health > 0;
        if (clipIt) {
            canvas.saveAndClip(this.spawnX, this.spawnY, this.radius * 2,
                    this.radius * 2);
        }
        canvas.pushMatrix();
        canvas.rotateCanvas(this.angle, sprite.screenX, sprite.screenY);
        this.sprite.draw(canvas);
        canvas.popMatrix();
        if (clipIt) {
            canvas.restoreCanvas();
        }
    }
    /** Defers to {@link Creature#takeDamage}; when stomped by the player, sets this launcher's vertical speed to 6. */
    @Override
    public final void takeDamage(final int dmg, final Sprite damager) {
        super.takeDamage(dmg, damager);
        if (this.stomped && damager instanceof Player) {
            this.velY = 6;
        }
    }
    /** Death adds gravity so the missile falls. */
    @Override
    public final void onDie() {
    	// Gravity was 0 from the constructor, so the missile falls only after death.
    	this.gravity = 1;
    }
    /** Keeps the body sprite on the launcher. */
	@Override
	public final void onAlive() {
		super.onAlive();
		// Runs after super.onAlive() so the sprite uses this tick's position.
		this.sprite.setPos(this.screenX, this.screenY);
	}
    /** Per-state AI: wait, pop out, stall, then retract. */
    @Override
    public final void onPrepare() {
		super.onPrepare();
        if (state == 0) {
            // Pops out once the wait is over; vertical launchers also wait until the player is clear of the tile.
            if (this.waitLimit < this.elapsed) {
                if (direction != 1 && direction != 4) {
                    this.changeState(1);
                } else {
                    // Example: with tile altWidth 30 the limit is 15, so the player must be more
                    // than 30 px from the tile centre horizontally.
                    final int col_diff_px = Math
                            .abs(this.player.screenX - this.targetTile.screenX)
                            - 15;
                    if (this.targetTile.altWidth/2 < col_diff_px) {
                        this.changeState(1);
                    }
                }
            }
        // Travel 30px along launch axis before stopping the missile.
        } else if (this.state == 1) {
            if (velX != 0) {
                // At speed 2 this takes 15 ticks. The position is clamped to exactly 30 px so an
                // overshoot does not build up.
                if (30 <= GeomUtil.abs(this.posX - this.originX)) {
                    this.setPosX(
                    		this.originX + (0.0 < velX ? 1 : -1) * 30);
                    this.changeState(2);
                }
            } else if (velY != 0
                    && 30 <= GeomUtil.abs(this.posY - this.originY)) {
                this.setPosY(
                		this.originY + (0.0 < velY ? 1 : -1) * 30);
                this.changeState(2);
            }
        // Stalled; retract after 120 ticks if mounted.
        } else if (this.state == 2) {
            if (this.targetTile != null && 120 < this.elapsed) {
                this.changeState(3);
            }
        // Snap back to the launcher once within one speed step of it.
        } else if (this.state == 3) {
            if (velX != 0) {
                // Snaps to the origin once within one step (speedScale 2), so it never passes the
                // origin.
                if (GeomUtil.abs(this.posX - this.originX) <= this.speedScale) {
                    this.setPosX(this.originX);
                    this.changeState(0);
                }
            } else if (velY != 0 && GeomUtil.abs(this.posY - this.originY) <= this.speedScale) {
                    this.setPosY(this.originY);
                    this.changeState(0);
            }
        }
        sprite.update(null);
    }

}
