/*
 * A particle made of count fragments, each flying outward along its own angle and drawn as a
 * filled oval of the same size. dead, lives, positions and angles are indexed by fragment and must
 * hold at least count entries, because render and tick walk indices 0 to count-1. The particle
 * finishes once every fragment has died.
 */
package ui.particle;

import app.draw.Color2;
import app.draw.PaintCanvas;

public final class BurstParticle extends Particle {
    public boolean[] dead;
    public int[] lives;
    /**
     * positions[0][i] is the x and positions[1][i] the y of fragment i, both in whole pixels.
     */
    public int[][] positions;
    public double[] angles;
    public int size;
    public int count;
    public Color2 paint;

    @Override
    public final void render(PaintCanvas canvas) {
        BurstParticle burstParticle = this;
        canvas.applyColor(burstParticle.paint);
        for (int i = 0; i < burstParticle.count; i++) {
            if (!burstParticle.dead[i]) {
                int drawX = burstParticle.positions[0][i];
                int drawY = burstParticle.positions[1][i];
                int size = burstParticle.size;
                canvas.fillOval(drawX, drawY, size, size);
            }
        }
    }

    public BurstParticle(double startX, double startY) {
        super(startX, startY);
    }

    /** Moves each fragment along its angle with a speed that shrinks as its life runs out. */
    @Override
    public final void tick() {
        BurstParticle burstParticle = this;
        int deadCount = 0;
        for (int i = burstParticle.count - 1; i >= 0; i--) {
            double angle = burstParticle.angles[i];
            // Speed equals the remaining life, so a fragment at angle 0 with life 5 moves 5 px
            // right, then 4, 3 and so on. The inherited velocity fields serve only as scratch
            // here.
            burstParticle.velocityX = burstParticle.lives[i] * Math.cos(angle);
            burstParticle.velocityY = burstParticle.lives[i] * Math.sin(angle);
            burstParticle.lives[i]--;
            // Lives keep falling after death, so a dead fragment is counted again on every tick,
            // and deadCount reaches count exactly when all fragments are dead. With count 0 the
            // particle finishes on its first tick.
            if (burstParticle.lives[i] <= 0) {
                burstParticle.dead[i] = true;
                deadCount++;
            }
            burstParticle.positions[0][i] += burstParticle.velocityX;
            burstParticle.positions[1][i] += burstParticle.velocityY;
        }
        if (deadCount == burstParticle.count) {
            burstParticle.finished = true;
        }
        // Zeroing the velocity keeps Particle.update, which runs tick and then adds velocity, from
        // also moving the particle's own x and y.
        burstParticle.velocityY = 0.0;
        burstParticle.velocityX = 0.0;
    }
}
