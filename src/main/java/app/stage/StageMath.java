/*
 * Converts stage cells to pixel coordinates and holds the shared stage colors; cells are 30 pixels
 * wide, and y grows upward in cells but downward in pixels.
 */
package app.stage;

import app.draw.Color2;

/** Cell/pixel conversions and colors used in stages. */
public abstract class StageMath {
    /**
     * Returns the pixel center of a cell; for example, cell 2 gives 75.
     */
    public static int cellToPixelX(double cellPos) { return (int) (cellPos * 30 + 15); }
    /**
     * The y axis is flipped; for example, cell 6 gives -165.
     */
    public static int cellToPixelY(double cellPos) { return - (int) (cellPos * 30) + 15; }

    public static final Color2 greenColor = new Color2(0, 160, 0);
    public static final Color2 redColor = new Color2(180, 0, 0);
    public static final Color2 blueGreenColor = new Color2(0, 130, 160);
    public static final Color2 navyColor = new Color2(0, 60, 130);
    public static final Color2 blackColor = Color2.LIGHT_GRAY;
    public static final Color2 rubyColor = new Color2(190, 60, 60);
    public static final Color2 violetColor = new Color2(60, 60, 220);
    public static final Color2 seaColor = new Color2(20, 90, 170);
}
