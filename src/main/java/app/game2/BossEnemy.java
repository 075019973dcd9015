package app.game2;

import app.draw.AppState;

import app.draw.Color2;
import app.draw.ComponentList;
import app.game3.Sprite;
import app.stage.Player;

/**
 * Enemy that rides on another creature, then hops off and chases it.
 */
public class BossEnemy extends ArmoredUnit {
    /**
     * Read each tick in states 0 and 2 for position and velocity. The boss is placed relative to
     * it and copies its movement.
     */
    public final Creature target; // creature this one rides on
    public final Player player2; // cached local-player reference
    public boolean attacking; // set while the boss attacks
    public double anchorX; // screen y where the hop began
    /** Pose cycle while riding the target. */
    public int[][][] phaseFrames = new int[][][] {
            { { 15, 6, -15, -10, 3, -8, -9, -1, -4, 1, 12 }, { 20, 20, 20, 17, 16, 15, 8, 17, 20, 20, 20 } },
            { { 11, 4, -8, -3, 3, -7, -9, -3, -9, 4, 12 }, { 20, 20, 20, 17, 15, 14, 7, 17, 20, 20, 20 } },
            { { 12, 1, -4, -1, 3, -8, -9, -10, -15, 6, 15 }, { 20, 20, 20, 17, 16, 15, 8, 17, 20, 20, 20 } },
            { { 12, 4, -9, -3, 3, -7, -9, -3, -8, 4, 11 }, { 20, 20, 20, 17, 15, 14, 7, 17, 20, 20, 20 } },
            { { 15, 6, -15, -10, 3, -8, -9, -1, -4, 1, 12 }, { 20, 20, 20, 17, 16, 15, 8, 17, 20, 20, 20 } } };
    /** Idle stance. */
    public int[][] idleFrames = { { -12, -6, -3, -7, 0, 0, 0, 7, 3, 6, 12 },
            { 20, 12, 5, 16, 19, 12, 10, 15, 5, 12, 20 } };
    /** Stance while hopping off the target. */
    public int[][] chargeFrames = { { -13, -7, -5, -9, 0, 0, 0, 9, 5, 7, 13 },
            { 7, 13, -1, 0, 20, 8, 1, 0, -1, 13, 7 } };
    /** Run cycle while chasing the target. */
    public int[][][] attackFrames = new int[][][] {
			{{-2, -8, -20, -11, 0, -2, -1, -10, -18, 6, 15},{20, 10, -10, -8, 6, -6, -10,-1, 3, 12, 8}},
			{{0, -2, -19, -11, 0, -2, -1, -10, -18, -2, 2},{20, 12, -12, -10, 4, -8, -12, -2, 1, 12, 20}},
			{{15, 6, -20, -11, 0, -2, -1, -10, -18, -8, -2},{8, 12, -10, -8, 6, -6, -10,-1, 3, 10, 20}},
			{{2, -2, -19, -11, 0, -2, -1, -10, -18, -2, 0},{20, 12, -12, -10, 4, -8, -12, -2, 1, 12, 20}},
			{{-2, -8, -20, -11, 0, -2, -1, -10, -18, 6, 15},{20, 10, -10, -8, 6, -6, -10,-1, 3, 12, 8}},
			};
    /** Stagger poses, alternated after being hit. */
    public final int[][][] hurtFrames = { { { 2, -6, -4, -9,-2,0, 3, 11, 14, 0, 8 },
            { 20, 12, -24, -15, 3, -9, -12, -11, -21, 12, 20 } },
            { { 2, -6, -5, -8,-2,0, 4, 11, 13, 0, 8 },
            { 20, 12, -25, -17, 3, -9, -14, -13, -22, 12, 20 } } };
    /** Collapse poses played before fading out. */
    public final int[][][] deathFrames = { { { 2, -8, -12, -13, -7, -6, -3, 7, 7, -3, 8 },
            { 20, 16, -21, -11, 6, -5, -8, -10, -21, 14, 20 } },
            { { 2, -8, -17, -23, -15, -18, -15, -7, -5, -6, 8 },
            { 20, 20, -14, -7, 13, 2, -2, -3, -13, 19, 20 } },
            { { 2, -6, -20, -19, -4, -17, -18, -15, -14, -4, 8 },
            { 20, 20, 20, 15, 10, 7, 9, 15, 20, 20, 20 } } };

    /**
     * Variant 1 gets the darker palette and any other variant the light one. player2 is read once
     * here, so update() checks the player present at construction.
     */
    public BossEnemy(final Creature owner, final int variant) {
        super(0, 0, 0);
        this.target = owner;
        this.ignoreBounds = true;
        this.altWidth = 30;
        this.lifeSpan = 150;
        this.speedScale = 4.0;
        this.setShape(phaseFrames[0]);
        if (variant == 1) {
            this.setPalette(new Color2(160, 100, 30));
        } else {
            this.setPalette(new Color2(255, 240, 160));
        }
        this.burstSound = null;
        player2 = (Player) AppState.renderer.getMine();
    }
    /** Entering state 1 stops motion and shows the idle stance. */
	@Override
	public final void onStateChange(final int newState) {
		switch (newState) {
		case 1:
			this.launch(0, 0);
			this.setShape(idleFrames);
			break;
		}
	}
	@Override
	public final void onDie() {
		this.mirrored =false;
		this.launch(0, 0);
		this.setShape(hurtFrames[0]);
	}

    /** Per-tick death sequence: fall, stagger, then collapse and fade out. */
    @Override
    public final void onAlive() {
        // Once elapsed reaches lifeSpan (150), no state runs any more.
        if (this.lifeSpan <= this.elapsed) {
            return;
        }
        switch (state) {
        case 0:
            this.velY += this.gravity;
            this.advance();
            // After the add, velY equals gravity only if it was 0 before and advance() left it
            // unchanged.
            if (this.velY == gravity) {
                this.changeState(1);
            }
            break;
        case 1:
            if (this.elapsed < 50) {
                // Frames switch every 2 ticks: elapsed%4 of 0–1 gives frame 0 and 2–3 gives frame
                // 1. Ticks 50–79 keep the last frame shown.
                int fri = ((this.elapsed % 4) < 2) ? 0 : 1;
                this.setShape(hurtFrames[fri]);
            } else if (this.elapsed == 80) {
                // The test is for equality, so state 2 starts only if elapsed is exactly 80 on
                // some tick in state 1.
                this.changeState(2);
            }
            break;
        case 2:
            body.interpolatePose(deathFrames, this.elapsed, 10, false);
            // Fade out once the collapse has run for 80 ticks.
            if (80 < this.elapsed) {
                // Example: elapsed 100 gives 175, elapsed 143 gives 3, and elapsed 144 gives -1,
                // which recycles. This comes before lifeSpan 150 stops onAlive.
                final int a = 255 - ((this.elapsed - 80) << 2); // 255 - 4*(elapsed - 80)
                if (a <= 0) {
                    this.recycle();
                } else {
                    this.setPalette(Color2.withAlpha(
                            body.normalImage, a));
                }
            }
            break;
        }
    }
    /** No collision while rising, in state 0, or in state 1 before phase 3. */
    @Override
    public final int separate(final ComponentList main_group) {
        return (this.velY < 0 || this.state == 0
                || (this.state == 1 && this.phase <= 2)) ? -1
                        : super.separate(main_group);
    }
    /** Updates only while the local player has health and canRenderFrames() is false. */
    @Override
    public final void update(final ComponentList main_group) {
        if (player2.health != 0 && !player2.isAnimating()) {
            super.update(main_group);
        }
    }

    /**
     * In state 0, rides along with the target. In state 1, waits, hops off,
     * lands and then runs toward the target until it touches it while the
     * target stands still.
     */
    @Override
    public void onPrepare() {
        if (state == 0) {
            Sprite tgt = target;
            // Offset is half the height difference in integer division. For example, target
            // altHeight 40 and own 20 give target screenY + 10.
            this.setPos(tgt.screenX, tgt.screenY + (tgt.altHeight/2) - altHeight/2);
            // Copies the target's velocity so both move in step on this tick.
            this.launch(tgt.velX,tgt.velY);
            this.refreshBody();
            body.interpolatePose(phaseFrames, this.elapsed, 20,true);
        } else if (state == 1) {
            switch (this.phase) {
            case 0:
            	if (20 < this.elapsed) {
                    this.setPhase(1);
                }
                break;
            case 1:
            	setShape(idleFrames);
            	// Point 6 is raised by 4 and swings x by ±2 in 15-tick halves of a 30-tick cycle.
            	this.shapePoints[1][6] -= 4;
            	if (this.elapsed%30 < 15) {
            		this.shapePoints[0][6] -= 2;
            	}else {
            		this.shapePoints[0][6] += 2;
            	}
                // The 1-pixel lift puts screenY above anchorX. Without it the landing test in
                // phase 2 would pass on the first tick.
                if (46 < this.elapsed) {
                	this.anchorX = this.screenY;
                    this.setPosY(screenY - 1);
                    this.setVelY(-6);
                    this.setShape(chargeFrames);
                    this.setPhase(2);
                }
                break;
            case 2:
            	// Starting at -6, velY turns positive after 8 ticks (-6 + 8*0.8 = 0.4).
            	this.velY += 0.8;
            	// Lands on returning to or below the hop's starting height.
            	if (this.anchorX <= this.screenY) {
	                    this.setVelY(0);
                    this.setPhase(3);
            	}
                break;
            case 3:
                body.interpolatePose(attackFrames, this.elapsed, 4,true);
            	// Moves at ±speedScale (4.0) toward the target. When the x values are equal it
            	// moves in the negative direction.
            	this.setVelX(((this.screenX < target.screenX)? 1 : -1) * this.speedScale);
                this.refreshBody();
                this.velY += this.gravity;
                // The chase ends only when the target stands still and the boxes overlap. A moving
                // target is followed on.
                if (target.velX == 0 && this.overlapsBox(target)) {
                    this.attacking = false;
                    this.launch(0,0);
                    this.setShape(idleFrames);
                }
                break;
            }
        }
    }
}
