/*
 * Walker with gravity held at zero that, in state 3, sways 120 pixels either side of its start
 * along a sine path, either horizontally or vertically. The mount is switched to state 2 on
 * entering state 3, and the walker is drawn offset by a point of the mount's pose. A stomp in
 * state 3 awards a score and drops back to state 0, which restores the saved gravity.
 */
package app.game2;

import app.draw.PaintCanvas;
import app.game3.Sprite;

/** Walker that, in state 3, carries a rider and sways along a sine path. */
public class WavingEnemy extends Walker {
    public final boolean mirrored2;            // sways horizontally instead of vertically
    public final double baseX;               // centre of the sway
    public final double baseY; // centre of the sway

    /**
     * Gravity captured before the constructor zeroes it; reapplied on every state other than 3 and
     * on death.
     */
    public double savedSpeed; // gravity restored outside state 3
    public WavingEnemy(final boolean mirrored2, final int col, final int row, final int variant) {
        super(col, row,variant);
        this.mirrored2 = mirrored2;
    	flags = 4;
        this.baseX = screenX;
        this.baseY = screenY;
        this.savedSpeed = this.gravity;
        this.gravity =0;
        this.velX=0;
        this.velY=0;
        this.restDirection = 3;
    }
    /** Drops gravity and releases the rider in state 3, then applies parent state plumbing. */
    @Override
    public void onStateChange(final int newState){
    	if (newState==3) {
    		this.gravity = 0;
    		// Gravity is zeroed so the sine path alone sets the position.
    		this.mount.changeState(2);
    	}else {
        	this.gravity = this.savedSpeed;
    	}
        super.onStateChange(newState);
    }
	@Override
	public final void drawSprite(final PaintCanvas canvas) {
        if (this.state == 3) {
        	canvas.pushMatrix();
    		// Vertical offset follows the mount's body: its computeX(4) minus its screenY, less
    		// 28.
    		canvas.translateCanvas(0, this.mount.body.computeX(4) - this.mount.screenY - 28.0);
        	canvas.drawImageCenteredFlipped(this.frames[0], this.lastScreenX, this.lastScreenY, 0.0 < this.velX, false);
        	canvas.popMatrix();
        }else {
        	super.drawSprite(canvas);
        }
    }
	@Override
    public final boolean stompOn(final Sprite susp) {
        if (this.state == 3) {
        	// 100 is the score shown when the player is powered.
        	this.slotIndex = 100;
            this.changeState(0);
	        if (this.player.isPowered()) {
	            this.level.spawnScorePopup(this.screenX,this.screenY,this.slotIndex);
	        } else {
	            // Unpowered stomps score by the player's groundFrames, looked up one slot lower.
	            level.spawnScorePopup(this.screenX,this.screenY,
	                    level.scoreAt(player.groundFrames - 1));
	        }
        	return true;
        }else {
        	return super.stompOn(susp);
        }
    }
    @Override
    public final ArmoredUnit createMount() {
    	SecondPhaseBoss boss = new SecondPhaseBoss(this,variant);
    	boss.spikeFrames = new int[][][] {{ {11, 4, -26, -21, 5, -11, -10, -3, 5, 9, 16}, 
    		{0, 11, -16, -9, 4, -1, -6, -6, -14, 12, 4} } 
            , {{13, 5, -13, -13, 7, -11, -8, -9, -8, 9, 16}, 
            	{-3, 7, 15, 4, -1, -5, -9, 5, 16, 8, -2} }
            , {{12, 4, -30, -21, 4, -11, -9, 0, 9, 8, 16}, 
            	{-2, 9, -1, -4, 0, -3, -8, -4, -1, 11, 1} }};
    	// Shift every y coordinate down by 17
    	for(int i = boss.spikeFrames.length - 1; 0<=i;i--) {
    		// Adds 17 to every value in row 1 of each pose, so the first pose's 0 becomes 17.
    		for(int j =boss.spikeFrames[i][1].length-1;0<=j;j--) {
    			boss.spikeFrames[i][1][j] = boss.spikeFrames[i][1][j] + 17;
    		}
    	}
    	// spikeFrames is filled in first, since state 2 interpolates it.
    	boss.changeState(2);
    	return boss;
    }
    public void oscillate() {
        if (mirrored2) {
            // Period is about 628 ticks; the minus sign sends the horizontal sway left first, so
            // elapsed 157 gives about baseX - 120.
            this.setPosX(baseX + 120 * Math.sin(-this.elapsed*0.01) );
        } else {
            this.setPosY(baseY + 120 * Math.sin(this.elapsed*0.01) );
        }
    }
    /** Restores the saved gravity on death. */
    @Override
    public final void onDie() {
		super.onDie();
		// Runs after super.onDie so a walker dying in state 3 falls with the saved gravity.
		this.gravity = savedSpeed;
    }
    /** Sways while in state 3. */
    @Override
    public final void onPrepare() {
        super.onPrepare();
        if (state == 3) {
        	// Runs after the parent's step so the sway sets the final position this tick.
        	oscillate();
        }
    }
}
