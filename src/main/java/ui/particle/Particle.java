/*
 * Base particle whose update moves it one frame and whose draw renders it. update advances time
 * and frames and calls the subclass tick hook. It then moves by velocity, or follows an anchor
 * Sprite at the offset recorded by attach, and marks the particle finished when the lifetime has
 * elapsed or a stuck particle's anchor reaches zero health. draw copies cellX and cellY into drawX
 * and drawY before calling render, so subclasses draw from those fields.
 */
package ui.particle;

import app.draw.PaintCanvas;

import app.game3.Sprite;

public abstract class Particle {
    public int cellX;
    public int cellY;
    public int drawX;
    public int drawY;
    public final boolean enabled;
    public boolean finished;
    public int frames;
    /**
     * -1 means no limit; the limit is compared against time, not frames.
     */
    public int lifetime;
    public final double timeStep;
    public Sprite anchor;
    public boolean stuck;
    public int offsetX;
    public int offsetY;
    public double x;
    public double y;
    public double velocityX;
    public double velocityY;
    public double time;

    public Particle(double startX, double startY) {
        this.x = startX;
        this.y = startY;
        this.cellX = (int) startX;
        this.cellY = (int) startY;
        this.enabled = true;
        this.lifetime = -1;
        this.timeStep = 1.0;
    }

    /** Advances one frame: follows the anchor sprite when attached, otherwise moves by the velocity. */
    public final void update() {
        this.time += this.timeStep;
        Particle particle = this;
        particle.frames++;
        // frames turns negative only on int overflow, and both counters restart from zero.
        if (particle.frames < 0) {
            particle.frames = 0;
            particle.time = 0.0;
        }
        particle = this;
        // tick runs before the movement, so a velocity it sets applies in the same frame.
        particle.tick();
        particle = this;
        Sprite sprite = particle.anchor;
        if (sprite == null) {
            particle.x += particle.velocityX;
            particle.y += particle.velocityY;
            particle.cellX = (int) particle.x;
            particle.cellY = (int) particle.y;
        } else {
            // The anchor's screen position plus the offset keeps the particle at the spot it held
            // relative to the sprite when attach was called.
            double sX = sprite.screenX + (double) particle.offsetX;
            double sY = sprite.screenY + (double) particle.offsetY;
            particle.x = sX;
            particle.y = sY;
            particle.cellX = (int) sX;
            particle.cellY = (int) sY;
            particle = this;
            // Only stuck particles end with their anchor; others keep following it.
            if (particle.stuck) {
                particle = this;
                if (sprite.health == 0) {
                    particle.finished = true;
                }
            }
        }
        if (this.lifetime != -1) {
            Particle particle5 = this;
            int i = particle5.lifetime;
            double time = particle5.time;
            // With timeStep 1.0 and lifetime 50, time reaches 50 on the 50th update, which marks
            // the particle finished.
            if (((double) i) <= time) {
                particle5.finished = true;
            }
        }
    }

    public void tick() {
    }

    public abstract void render(PaintCanvas canvas);

    public final void draw(PaintCanvas canvas) {
        if (this.enabled) {
            Particle particle = this;
            particle.drawX = particle.cellX;
            particle.drawY = particle.cellY;
            particle.render(canvas);
        }
    }

    public final void attach(Sprite sprite) {
        this.anchor = sprite;
        // The offset comes from the integer cell position, so call attach after the position is
        // set.
        this.offsetX = this.cellX - sprite.screenX;
        this.offsetY = this.cellY - sprite.screenY;
    }

    @Override
    public final void finalize() {
    }
}
