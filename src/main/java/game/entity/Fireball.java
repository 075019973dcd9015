/*
 * Draws a radial gradient disc from stops and colors, which the owner must set before drawing.
 * Once active, it adds 0.4 to velY each frame and is recycled as soon as screenY goes above 0.
 */
package game.entity;

import app.draw.Color2;
import app.draw.PaintCanvas;
import app.game3.Sprite;
import app.paint.ApiDropPayload;

/** Fireball: a gradient ball; once released it falls away and is recycled. */
public final class Fireball extends Sprite {
    public boolean active;
    public float[] stops;
    public Color2[] colors;

    public Fireball(double x, double y, int modeDefId) {
        super(x, y, modeDefId);
    }

    @Override
    public final void onPrepare() {
        if(active){
            velY += 0.4d;
            if(screenY > 0) {
                recycle();
            }
        }
    }

    @Override
    public final void drawInactive(PaintCanvas g) {
        // The radius is 5/4 of the width; e.g. width 12 gives r 15 and a 30 px disc. The gradient
        // centre sits 4 px up and left of the disc centre.
        int r = width * 5 / 4;
        g.setShaderFill(new ApiDropPayload(lastScreenX - 4 , lastScreenY - 4, r, stops, colors));
        g.fillOval(lastScreenX - r, lastScreenY - r, r * 2, r * 2);
        // Clears the shader so later fills on this canvas use plain colours.
        g.setShaderFill(null);
    }
}
