/*
 * Boss that runs the parent's per-tick logic and then, in state 2, rides the target and
 * interpolates spikeFrames in 10-tick steps; spikeFrames starts null and must be set before state
 * 2.
 */
package app.game2;

import app.game3.Sprite;

public final class SecondPhaseBoss extends BossEnemy {
    public int[][][] spikeFrames;

    public SecondPhaseBoss(final Creature owner, final int variant) {
        super(owner, variant);
    }

    @Override
    public final void onPrepare() {
        super.onPrepare();
        if (state == 2) {
        	Sprite tgt =target;
            this.setPos(tgt.screenX, tgt.screenY + (tgt.altHeight/2) - altHeight/2);
            this.launch(tgt.velX,tgt.velY);
            this.refreshBody();
            body.interpolatePose(this.spikeFrames, this.elapsed, 10,true);
        }
    }

}
