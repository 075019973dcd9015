/*
 * Shows a paged tutorial that advances on its own over a cover-scaled background. createChildren
 * finds the page count by looking up numbered dialog keys under the current game's prefix, and
 * adds prev and next buttons. onEnterState loads the page text, preferring a mobile variant, and
 * word-wraps it. onUpdate clears the text and effects at durationTicks - fadeTicks and moves to
 * the next page at durationTicks, wrapping to page 0. draw layers the background, the subclass
 * overlay, a pulsing highlight, effects, a text panel and page dots, and button touches set
 * pendingState to a neighbouring page.
 */
package app.game;

import app.ads.AbstractGameScene;
import app.ads.CharacterNames;

import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.draw.ReaderUtils;
import app.draw.SpriteImage;
import app.draw.ViewComponent;
import app.draw.Button;
import app.draw.AppState;

import app.scene.BaseScreen;
import app.scene.Spinner2;
import app.scene.Widget;

public abstract class TutorialScreen extends BaseScreen
{
    /**
     * When true the highlight rectangle is filled; when false it is drawn as a 4 px outline.
     */
    public boolean filled;
    public int scaledWidth;
    /**
     * Frames spent on each page (300); fadeTicks (60) ends the text, effects and highlight at
     * frame 240.
     */
    public int durationTicks;
    public int fadeTicks;
    public int offsetY;
    public boolean visible;
    /**
     * -1 means the panel is centred on width / 2.
     */
    public int centerX;
    /**
     * Top of the text block; the panel starts 20 px above it.
     */
    public int textY;
    public boolean showPanel;
    public Button prevButton;
    public Button nextButton;
    /**
     * Number of consecutive non-empty tutorial entries, counted in createChildren.
     */
    public int pageCount;
    public SpriteImage background;
    public String tutorialKey;
    public AbstractGameScene currentGame;
    public Color2 inactiveColor;
    public Color2 activeColor;
    public Color2 highlightColor;
    public ComponentList textLines;
    public ComponentList effects;
    /**
     * Highlight rectangle, drawn only while visible is true, which onEnterState resets to false.
     */
    public int highlightX;
    public int highlightY;
    public int highlightWidth;
    public int highlightHeight;
    public ButtonStyle textPaint;

    /**
     * No-op hook, drawn after the background and before the highlight.
     */
    public void drawOverlay(PaintCanvas canvas) {}

    public static Spinner2 createMarker(int centerX, int centerY) {
        Spinner2 marker = new Spinner2(centerX, centerY, true);
        marker.color = Color2.ORANGE;
        return marker;
    }

    /**
     * Builds an arrow polygon on the x axis, centred on the midpoint of the two points and rotated
     * by the angle from the start to the end point. The y value is stored in both restY and
     * offsetY, and the final colour is orange.
     */
    public static Spinner2 createArrow(int fromX, int fromY, int toX, int toY) {
        Spinner2 arrow = new Spinner2();
        arrow.offsetX = (fromX + toX) / 2;
        arrow.restY = (fromY + toY) / 2;
        arrow.offsetY = arrow.restY;
        arrow.hidden = true;
        // The points run tip, upper head corner, upper shaft, upper tail, lower tail, lower shaft,
        // lower head corner, so the shaft is 12 px thick and the head 36 px wide. For (0,0) to
        // (100,0), length is 100, the tip is at 50, the head base at 20 and the tail at -50.
        int[] vx = new int[7];
        int[] vy = {0, -18, -6, -6, 6, 6, 18};
        arrow.angle = Math.atan2(((double) toY) - fromY, ((double) toX) - fromX);
        double dx = ((double) fromX) - toX;
        double dy = ((double) fromY) - toY;
        int length = (int) Math.sqrt((dx * dx) + (dy * dy));
        // Arrow polygon along the x axis: tip at +length/2, head 30 px long
        vx[0] = length / 2;
        vx[1] = (length / 2) - 30;
        vx[2] = (length / 2) - 30;
        vx[3] = (-length) / 2;
        vx[4] = (-length) / 2;
        vx[5] = (length / 2) - 30;
        vx[6] = (length / 2) - 30;
        arrow.outline = new int[][]{vx, vy};
        arrow.color = Color2.WHITE;
        arrow.color = Color2.ORANGE;
        arrow.hidden = true;
        return arrow;
    }

    public final void updateScale() {
        // Takes the larger ratio so the image covers the whole screen and crops the other axis.
        // For an 800x480 screen and a 400x400 image the scale is 2, giving 800x800 and offsetY
        // -160. background must be set before onLayout runs, since this dereferences it.
        double scaleX = (double) this.width / this.background.bitmap.getWidth();
        double scaleY = (double) this.height / this.background.bitmap.getHeight();
        double scale = scaleX < scaleY ? scaleY : scaleX;
        this.background.scale(scale);
        this.scaledWidth = this.background.getWidth();
        this.offsetY = (this.height - this.background.getHeight()) / 2;
    }

    public final void setBackground(SpriteImage image) {
        this.background = image;
        updateScale();
    }

    @Override
    public final boolean onTouchDown(double x, double y, int pointerId) {
        super.onTouchDown(x, y, pointerId);
        // Next is tested first. Both buttons wrap: with 3 pages, next on page 2 gives 0 and prev
        // on page 0 gives 2.
        if (this.nextButton.checkHit(x, y, true, false)) {
            this.pendingState = this.state == this.pageCount - 1 ? 0 : this.state + 1;
            return true;
        } else if (!this.prevButton.checkHit(x, y, true, false)) {
            // A touch that hits neither button is left unconsumed.
            return false;
        } else {
            this.pendingState = (this.state == 0 ? this.pageCount : this.state) - 1;
            return true;
        }
    }

    @Override
    public final void onLayout() {
        ViewComponent.layoutRight((this.width - this.nextButton.getWidth()) - 20, 5, 10, this.prevButton, this.nextButton);
        // Rescales because width or height may have changed.
        updateScale();
    }

    @Override
    public void createChildren() {
        this.filled = true;
        this.centerX = -1;
        this.durationTicks = 300;
        this.fadeTicks = 60;
        // Assumes the renderer is an app.ads.GameScreen.
        this.currentGame = ((app.ads.GameScreen) AppState.renderer).getCurrentGame();
        this.tutorialKey = CharacterNames.prefixFor(this.currentGame.gameId);
        this.textLines = new ComponentList();
        this.effects = new ComponentList();
        this.activeColor = Color2.ORANGE;
        int page = 0;
        this.inactiveColor = new Color2(180, 80, 0);
        this.highlightColor = Color2.YELLOW;
        this.textPaint = new ButtonStyle(16);
        this.prevButton = new Button(new SpriteImage("prev_button.png"));
        this.prevButton.setVisible(true);
        addActor(this.prevButton);
        this.nextButton = new Button(new SpriteImage("next_button.png"));
        this.nextButton.setVisible(true);
        addActor(this.nextButton);
        // Count the consecutive tutorial pages that have text
        for (; !AppState.dialogs.lookup(this.tutorialKey + "tutorial" + page).equals(""); page++) {
            this.pageCount++;
        }
    }

    @Override
    public final void draw(PaintCanvas canvas) {
        if (this.background != null) {
            canvas.drawImageCentered(this.background, this.width / 2, this.height / 2);
        }
        drawOverlay(canvas);
        // alpha = 255 - (frameCount * 3 % 255): frame 0 gives 255, frame 50 gives 105, frame 85
        // gives 255 again, so the highlight pulses every 85 frames.
        if (this.visible && this.frameCount < this.durationTicks - this.fadeTicks) {
            int alpha = 255 - ((this.frameCount * 3) % 255);
            canvas.applyColor(Color2.withAlpha(this.highlightColor, alpha));
            if (this.filled) {
                canvas.fillRect(this.highlightX, this.highlightY, this.highlightWidth, this.highlightHeight);
            } else {
                canvas.pushStrokeWidth();
                canvas.setStrokeWidth(4.0f);
                canvas.drawRectStroke(this.highlightX, this.highlightY, this.highlightWidth, this.highlightHeight);
                canvas.popStrokeWidth();
            }
        }
        for (int index = this.effects.items.size() - 1; index >= 0; index--) {
            ((Widget) this.effects.get(index)).draw(canvas);
        }
        if (this.textLines.items.size() > 0) {
            canvas.applyEffect(this.textPaint);
            // For example, a text size of 16 gives 24 px lines.
            int lineHeight = (int) (((double) this.textPaint.textStyle.textSize) * 1.5d);
            int x = this.centerX == -1 ? this.width / 2 : this.centerX;
            int maxWidth = 0;
            for (int lineIndex = this.textLines.items.size() - 1; lineIndex >= 0; lineIndex--) {
                int elementWidth = canvas.measureTextWidth((String) this.textLines.get(lineIndex));
                if (maxWidth < elementWidth) {
                    maxWidth = elementWidth;
                }
            }
            // The widest line plus 10 px of padding on each side.
            int panelWidth = maxWidth + 20;
            if (this.showPanel) {
                canvas.applyColor(CharacterNames.panelColor);
                // The height covers every line plus the 20 px above textY.
                canvas.fillRect(x - (panelWidth / 2), this.textY - 20, panelWidth, (this.textLines.items.size() * lineHeight) + 20);
            }
            int lineIndex = this.textLines.items.size() - 1;
            while (lineIndex >= 0) {
                // Only the panel uses x; each line starts 10 px inside a panel centred on the
                // screen, with line i at textY + 6 + i * lineHeight.
                canvas.drawOutlinedTextAt((String) this.textLines.get(lineIndex), ((this.width - panelWidth) / 2) + 10, (this.textY + 6) + (lineIndex * lineHeight), Color2.WHITE, Color2.DARK_GRAY, 2);
                lineIndex--;
            }
        }
        // Page indicator dots along the bottom edge
        int startX = (this.width - ((this.pageCount * 20) - 10)) / 2;
        int y = this.height - 30;
        int nextPage = 0;
        while (true) {
            int page = nextPage;
            if (page < this.pageCount) {
                // The current page is filled in the active colour with an inactive outline; the
                // other pages have the colours swapped.
                if (page == this.state) {
                    canvas.applyColor(this.activeColor);
                } else {
                    canvas.applyColor(this.inactiveColor);
                }
                int x2 = (page * 20) + startX;
                canvas.fillOval(x2, y, 10, 10);
                if (page == this.state) {
                    canvas.applyColor(this.inactiveColor);
                } else {
                    canvas.applyColor(this.activeColor);
                }
                canvas.drawOvalStroke(x2, y, 10, 10);
                nextPage = page + 1;
            } else {
                return;
            }
        }
    }

    @Override
    public void onUpdate() {
        for (int i = this.effects.items.size() - 1; i >= 0; i--) {
            ((Widget) this.effects.get(i)).tick();
        }
        // These checks use ==, so each step fires only on that exact frame.
        if (this.frameCount == this.durationTicks - this.fadeTicks) {
            this.effects.clear();
            this.textLines.clear();
        } else if (this.frameCount == this.durationTicks) {
            // The last page wraps to 0.
            startState(this.state < this.pageCount - 1 ? this.state + 1 : 0);
        }
    }

    @Override
    public void onEnterState(int page) {
        this.visible = false;
        this.effects.clear();
        this.textLines.clear();
        // Prefer the mobile-specific text, fall back to the generic one
        String dialog = AppState.dialogs.getText(new StringBuilder().append(this.tutorialKey).append("tutorial").append(page).append("mobile").toString());
        if (dialog.equals("")) {
            dialog = AppState.dialogs.getText(new StringBuilder().append(this.tutorialKey).append("tutorial").append(page).toString());
        }
        // Each newline-separated paragraph is wrapped on its own to width - 100, so explicit
        // breaks are kept, and the lines are appended in order.
        for (String paragraph : dialog.split("\n")) {
            ComponentList lines = ReaderUtils.wrapText(paragraph, this.width - 100, this.textPaint);
            for (int k = 0; k < lines.items.size(); k++) {
                this.textLines.add((String) lines.get(k));
            }
        }
    }
}
