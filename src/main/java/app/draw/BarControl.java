/*
 * A Button variant whose hit test allows a 5-pixel margin around its bounds. Its draw paints only
 * a gray track and a knob, and only when barValue is positive.
 */
package app.draw;

// A button that also draws a bar with a knob
public final class BarControl extends Button {
    public int barValue, barThickness;

    public BarControl(int x, int y, ButtonStyle drawEffect, String text, boolean isFit) {
        super(x, y, drawEffect, text, isFit);
    }

    @Override
    public final boolean checkHit(double x, double y, boolean strict, boolean override) {
        boolean r = false;
        if (strict && !enabled) return false;  // Ignores disabled components as needed
        double offset = 0;
        x -= offset;
        y -= offset;
        if (override || (interactive && visible)) {
            // The bounds are strict, widened by 5 on each side. For example, a 40-wide control at
            // x 10 accepts x above 5 and below 55.
            if (this.x - 5 < x && x < this.x + width + 5 && this.y - 5 < y && y < this.y + height + 5) r = true;
        }
        // Only a strict, non-override hit sets the checked state; a miss leaves it as it was.
        if (!override && strict && r) super.setChecked(true);
        return r;
    }

    @Override
    public final void draw(PaintCanvas graphics) {
        if (barValue > 0) {
            graphics.applyColor(Color2.DARK_GRAY);  // Draws a gray track
            graphics.fillRect(x, y - barThickness / 2, width, height + barThickness);  // Fills a rectangle
            graphics.applyColor(Color2.GRAY);
            int floor = 0;
            // floor is 0, so ratio is 0, and the knob is centred vertically on the top edge y at
            // the right end of the track.
            double ratio = (double) floor / (barValue - height + 12);
            graphics.fillRect(x + width - barThickness, (int) (y + height * ratio) - barThickness / 2, barThickness, barThickness);  // Draws the dot
        }
    }
}
