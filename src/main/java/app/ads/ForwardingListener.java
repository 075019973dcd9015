/*
 * A scene that hands its area drawing, resize and render calls to whichever AbstractGameScene is
 * stored in listener, mapping them to drawOverlay, onSizeChanged and draw; while listener is null
 * every call does nothing.
 */
package app.ads;

import app.draw.PaintCanvas;
import app.game3.Scene;

public class ForwardingListener extends Scene {
    /**
     * It is never assigned inside this class, and it is read afresh on each call, so it can be
     * replaced or cleared between calls.
     */
    public AbstractGameScene listener;

    @Override
    public void drawArea(PaintCanvas canvas, int x, int y, int width, int height) {
        AbstractGameScene scene = this.listener;
        if (scene != null) {
            scene.drawOverlay(canvas, x, y, width, height);
        }
    }

    @Override
    public void onViewChanged(int width, int height) {
        AbstractGameScene scene = this.listener;
        if (scene != null) {
            scene.onSizeChanged(width, height);
        }
    }

    @Override
    public final void render(PaintCanvas canvas) {
        AbstractGameScene scene = this.listener;
        if (scene != null) {
            scene.draw(canvas);
        }
    }
}
