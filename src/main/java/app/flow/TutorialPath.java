/*
 * Holds one polyline drawn over a tutorial image: its points, its color and a per-path frame
 * counter used for blinking.
 */
package app.flow;

import app.draw.ComponentList;
import app.draw.Color2;

/**
 * チュートリアル画像上の線
 */
public final class TutorialPath {
    public final ComponentList points = new ComponentList();
    /**
     * 線の色
     */
    public Color2 color = Color2.YELLOW;
    /**
     * 経過フレーム数
     */
    public int frameCount;
    /**
     * Y座標補正量
     */
    public final int offsetY;

    /**
     * Points are kept without offsetY. The offset is added only when the line is drawn.
     */
    public void addPoint(int x, int y) {
        this.points.add(new int[] {x, y});
    }

    public TutorialPath(int offsetY) {
        this.offsetY = offsetY;
    }
}
