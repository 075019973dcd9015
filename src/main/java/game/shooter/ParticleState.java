/*
 * Holds one particle's state; initialize gives it a random x within areaWidth, a small random
 * radius and a light color, so areaWidth must be set before calling it.
 */
package game.shooter;

import app.draw.AppState;
import app.draw.Color2;
import app.draw.RandomSource;

public final class ParticleState {
    public double y; public double speed; public int radius; public Color2 color; public int x; public int areaHeight; public int areaWidth;
    public final void initialize() {
        RandomSource random = AppState.sound;
        this.x = random.nextInt(this.areaWidth);
        this.radius = random.nextInt(2) + 1;
        // Each channel is drawn from 180 to 255, so particles are always light-colored.
        this.color = new Color2(random.nextRange(180, 255), random.nextRange(180, 255), random.nextRange(180, 255));
    }
}
