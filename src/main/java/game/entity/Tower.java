/*
 * Draws castle pieces and gives them a simple falling motion. When kind2 is nonzero, it draws a
 * row of 10 px posts across altWidth, each with a white top, a gray middle and a wall-colour foot.
 * When kind2 is 0, it draws a twin-window tower with trim posts and roof arcs, leaving out the
 * outer arc on each capped side. onPrepare adds step to a positive velY every frame, and adds one
 * step when cooldown runs out; the owner sets step, cooldown and any initial velY.
 */
package game.entity;

import app.draw.Color2;
import app.draw.PaintCanvas;
import app.stage.StageMath;

/**
 * Tower: castle piece. Mode 0 draws a small tower with roof arcs, other modes a row of battlement
 * posts. Once it moves down its speed grows by step each frame; a cooldown reaching zero adds one
 * step.
 */
public final class Tower extends Block {
    public final boolean leftCapped;
    public final boolean rightCapped;
    public int cooldown;
    public double step;
    public Color2 roofColor;
    public final Color2 wallColor;
    public Color2 trimColor;

    public Tower(int x, int y, int modeCode, boolean type, boolean fixed, int skinCode) {
        super(x, y, 9, modeCode, skinCode);
        leftCapped = type;
        rightCapped = fixed;
        active = false;
        solid = false;
        roofColor = Color2.BLACK;
        // trimColor is assigned here only for mode 0. Skins 1 and 3 then set both roof and trim to
        // white.
        if(modeCode == 0) {
            wallColor = new Color2(150, 80, 30);
            trimColor = new Color2(130, 190, 0);
        }else {
            wallColor = StageMath.rubyColor;
        }
        if(skinCode == 1 || skinCode == 3) {
            roofColor = trimColor = Color2.WHITE;
        }
    }

    @Override
    public final void onPrepare() {
        // Acceleration applies only while velY is already positive, so a resting tower stays put
        // until given a velY or until cooldown expires.
        if(0.0d < velY) {
            velY += step;
        }
        // Pre-decrement means a cooldown of 3 fires on the third call; 0 disables it. After it
        // fires, a positive velY keeps growing through the first branch.
        if(0 < cooldown && --cooldown <= 0) {
            velY += step;
        }
    }

    @Override
    public final void drawInactive(PaintCanvas g) {
        int k;
        if(kind2 != 0) {
            k = 0;
            // Posts repeat every 10 px; altWidth 30 gives three posts at offsets 0, 10 and 20.
            // Each is 8 px wide starting 2 px in, with a 2×8 sliver at its left.
            while(k < altWidth) {
                int x = lastScreenX - altWidth / 2 + k;
                int y = lastScreenY - altHeight / 2;
                g.applyColor(Color2.WHITE);
                g.fillRect(x + 2, y, 8, 8);
                g.applyColor(Color2.GRAY);
                g.fillRect(x + 2, y + 8, 8, 14);
                g.applyColor(wallColor);
                g.fillRect(x + 2, y + 22, 8, 8);
                g.fillRect(x, y + 12, 2, 8);
                k += 10;
            }
        }else {
            // k is a quarter and j an eighth of the width; e.g. altWidth 30 gives half 15, k 7 and
            // j 3.
            int half = altWidth / 2;
            k = half / 2;
            int j = k / 2;
            g.applyColor(wallColor.brighter());
            g.fillRect(lastScreenX - k * 2 + 1, lastScreenY - k * 2, k * 2 - 2, k * 2);
            g.fillRect(lastScreenX + 2, lastScreenY - k * 2, k * 2 - 2, k * 2);
            g.applyColor(Color2.BLACK);
            g.drawRectStroke(lastScreenX - k * 2 + 1, lastScreenY - k * 2, k * 2 - 2, k * 2);
            g.drawRectStroke(lastScreenX + 2, lastScreenY - k * 2, k * 2 - 2, k * 2);
            g.applyColor(wallColor);
            g.fillRect(lastScreenX - k * 2 - 1, lastScreenY - k * 2 + 4, k, 8);
            g.fillRect(lastScreenX - j - 2, lastScreenY - k * 2 + 4, k + 4, 8);
            g.fillRect(lastScreenX + k + 2, lastScreenY - k * 2 + 4, k, 8);
            g.applyColor(trimColor);
            g.fillRect(lastScreenX - k - 2, lastScreenY - k * 2 - half, 4, half);
            g.fillRect(lastScreenX + k - 1, lastScreenY - k * 2 - half, 4, half);
            g.applyColor(roofColor);
            g.drawArcStroke((lastScreenX - k), (lastScreenY - half - half),  half, k + 3, 180, 130);
            // The outer roof arcs are drawn only on sides that are not capped.
            if(!leftCapped) {
                g.drawArcStroke((lastScreenX - k * 3), (lastScreenY - half - half),  half, k + 3, 270, 30);
            }
            if(!rightCapped) {
                g.drawArcStroke((lastScreenX + k + 1), (lastScreenY - half - half),  half, k + 3, 180, 90);
            }

        }
    }
}
