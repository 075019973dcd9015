/*
 * Base screen for option pages. It reads saved preferences through the host scene, falling back to
 * the host's defaults, and draws each slider row with its label, formatted value, optional unit
 * and a custom track and thumb. createChildren sets the layout constants. onLayout places the
 * sliders in itemList by index, and drawItem uses the same itemTop and itemSpacing so that labels
 * line up with sliders. In state 1 the page shows a waiting indicator until overlayText is set,
 * then shows that text, and onUpdate returns to state 0 once frameCount passes 140.
 */
package app.game;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;

import app.util.Drawing;
import app.util.NameUtil;

import app.ads.AbstractGameScene;
import app.ads.CharacterNames;
import app.ads.GameScreen;

import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.draw.SliderControl;
import app.draw.ViewComponent;

import app.scene.BaseScreen;

/** Base page for settings editors, providing slider widgets and saved option accessors. */
public abstract class OptionPage extends BaseScreen {
    public final AbstractGameScene host;
    public final GameScreen game;
    public final String appKey;
    public String overlayText;
    public int itemTop;
    public String titleText;
    public ComponentList itemList;
    public GameScreen gameRef;
    public int textX;
    public int itemSpacing;
    public int itemLeft;
    public ButtonStyle textPaint;

    public OptionPage(AbstractGameScene host) {
        this.host = host;
        // The inherited platform field is cast here, so it must be a GameScreen when a page is
        // constructed.
        this.game = (GameScreen) platform;
        appKey = CharacterNames.prefixFor(host.gameId);
    }

    @Override
    public final void drawAll(PaintCanvas canvas) {
        // State 1 shows a loading indicator, or the overlay message once it is set
        switch (state) {
            // State 0 hands drawing to the subclass's draw.
            case 0:
                draw(canvas);
                break;
            case 1:
                if (overlayText == null) {
                    // While no overlay text exists, the connecting animation is drawn, driven by
                    // frameCount.
                    platform.drawConnecting(canvas, frameCount, Color2.WHITE, Color2.BLACK);
                    break;
                }

                canvas.applyColor(Color2.BLACK);
                canvas.fillRect(0, 0, width + 1, height + 1);

                Drawing.setFont(canvas.paint, 24, Typeface.SERIF, 0);

                canvas.applyColor(CharacterNames.TEXT_COLOR);
                canvas.drawTextCentered(overlayText, width / 2, height / 2);
                break;
        }
    }

    public final boolean readFlag(String key) {
        // Each reader passes the host's default for the same key as the fallback, so a key that
        // was never saved yields its default.
        return host.getBooleanPref(key, host.getDefaultBoolean(key));
    }

    public final double readDouble(String key) {
        return host.getSavedDouble(key, host.getDefaultDouble(key));
    }

    public final int readInt(String key) {
        // getSavedInt takes the default before the key, unlike the other getters.
        return host.getSavedInt(host.getDefaultInt(key), key);
    }

    /**
     * PageSwitcherScreen appends a non-null subtitle in brackets after its title; null leaves the
     * title alone.
     */
    public String getSubtitle() {
        return null;
    }

    public final String readString(String key) {
        return host.getSavedString(key, host.getDefaultString(key));
    }

    public final void drawItem(
            PaintCanvas canvas, String label, SliderControl slider, boolean asInteger, String unit, int index) {
        canvas.applyEffect(textPaint);
        canvas.applyColor(CharacterNames.TEXT_COLOR);

        // Row index matches onLayout's slider order. Example: itemTop 100, slider height 28,
        // itemSpacing 50, index 2 and a text height of 14 give 100 + 28 + 100 - 7 = 221.
        int baselineY = itemTop + slider.height + itemSpacing * index - canvas.getTextHeight() / 2;
        String[] lines = label.split("\n");

        int lineStep = (int) (textPaint.textStyle.textSize * 1.5);
        // A single line sits on baselineY. With more lines, the whole block is raised by (lines -
        // 1) * (textSize - descent) and the lines are spaced 1.5 text sizes apart (21 px for size
        // 14).
        for (int i = lines.length - 1; i >= 0; i--) {
            int lineY = baselineY + i * lineStep - (lines.length - 1) * (textPaint.textStyle.textSize - canvas.getDescent());
            canvas.drawTextAt(lines[i], this.textX, lineY);
        }

        String valueText;
        if (asInteger) {
            valueText = NameUtil.format((int) slider.current, "");
        } else {
            // One decimal digit is kept by truncation, not rounding. For example, 2.57 gives
            // fraction digit (int) 5.69... = 5, so "2.5" is shown.
            double v = slider.current;
            StringBuilder sb = new StringBuilder();
            sb.append((int) v);
            sb.append(".");
            sb.append(Math.abs((int) ((v - (int) v) * 10.0)));
            valueText = sb.toString();
        }

        // slider.x equals itemLeft after onLayout, so the value text starts 20 px right of the
        // slider's right edge.
        int valueX = itemLeft + slider.width + 20;
        canvas.drawTextAt(valueText, valueX, baselineY);

        if (unit != null) {
            canvas.drawTextAt(unit, valueX + canvas.measureTextWidth(valueText) + 5, baselineY);
        }

        if (slider.visible) {
            // The track is a triangle from a point at mid-height on the left to the full height on
            // the right, steps + 8 px wide (136 px with onLayout's 128 steps).
            int[] xs = {slider.x + 4, slider.x + 4 + slider.steps + 4, slider.x + 4 + slider.steps + 4};
            int[] ys = {slider.y + 6 + (slider.height - 12) / 2, slider.y + 6, slider.y + 6 + slider.height - 12};

            canvas.applyColor(new Color2(80, 60, 60));
            canvas.fillPolygonGrid(new int[][]{xs, ys});

            Color2 start = new Color2(255, 230, 220);
            Color2 end = new Color2(140, 130, 110);
            // The thumb is drawn darker while it is being dragged (checked) or when the slider is
            // not interactive.
            if (slider.checked || !slider.interactive) {
                start = start.darker();
                end = end.darker();
            }

            LinearGradient gradient = new LinearGradient(
                    slider.x, slider.y, slider.x, slider.y + slider.height, start.argb, end.argb, Shader.TileMode.CLAMP);
            // The gradient shader replaces the flat colour for this fill and is cleared right
            // after, so later drawing is not gradient-filled.
            canvas.paint.setColor(Color.rgb(0, 0, 0));
            canvas.paint.setShader(gradient);
            // The thumb is 14 px wide and centred on slider.x + slider.index. The grey outline
            // below is 16 px wide, one pixel outside it on each side.
            canvas.fillRect(slider.x + slider.index - 7, slider.y + 4, 14, slider.height - 8);
            canvas.setShaderFill(null);

            canvas.applyColor(Color2.GRAY);
            canvas.pushStrokeWidth();
            canvas.setStrokeWidth(2.0F);
            canvas.drawRoundRectStroke(slider.x + slider.index - 8, slider.y + 3, 16, slider.height - 6, 6, 6);
            canvas.popStrokeWidth();
        }
    }

    public void onReset() {
    }

    @Override
    public boolean onTouchMove(double x, double y) {
        super.onTouchMove(x, y);
        ComponentList actors = this.actors;
        // Actors are scanned from last to first, and only the first checked slider found follows
        // the finger.
        for (int i = actors.items.size() - 1; i >= 0; i--) {
            ViewComponent actor = (ViewComponent) actors.get(i);
            if (actor instanceof SliderControl) {
                SliderControl slider = (SliderControl) actor;
                if (slider.checked) {
                    slider.setPosition(x);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean onTouchUp(double x, double y, int v) {
        super.onTouchUp(x, y, v);

        ComponentList actors = this.actors;
        for (int i = actors.items.size() - 1; i >= 0; i--) {
            ViewComponent actor = (ViewComponent) actors.get(i);
            if (!(actor instanceof SliderControl)) continue;
            SliderControl slider = (SliderControl) actor;
            // On release, a slider being dragged is unchecked and the scan goes on. A tap inside a
            // visible, interactive slider instead moves it to x and consumes the touch.
            if (slider.checked) {
                slider.setChecked(false);
                continue;
            } else if (!slider.visible || !slider.interactive
                    || slider.x > x || x > slider.x + slider.width
                    || slider.y > y || y > slider.y + slider.height) {
                continue;
            }

            slider.setPosition(x);
            return true;
        }

        return false;
    }

    @Override
    public void createChildren() {
        // These values drive both onLayout's slider placement and drawItem's label placement.
        itemSpacing = 50;
        textX = 80;
        itemTop = 100;
        titleText = "decide";
        gameRef = game;
        textPaint = new ButtonStyle(14);
        itemList = new ComponentList();
    }

    @Override
    public void onUpdate() {
        if (state != 1) return;

        if (overlayText == null) {
            frameCount--;
        } else if (140 < frameCount) {
            startState(0);
        }
    }

    @Override
    public void onEnterState(int state) {
        // The back and page-navigation buttons are only shown in state 0, so they are hidden while
        // waiting or showing the overlay.
        host.backButton.setVisible(state == 0);
        boolean navVisible = state == 0;
        host.pauseMenu.prevButton.setVisible(navVisible);
        host.pauseMenu.nextButton.setVisible(navVisible);
    }

    @Override
    public void onLayout() {
        // Slider i is placed at itemTop + itemSpacing * i. With the defaults, slider 0 sits at y
        // 100 and slider 1 at y 150.
        for (int i = itemList.items.size() - 1; i >= 0; i--) {
            SliderControl slider = (SliderControl) itemList.get(i);
            slider.x = itemLeft;
            slider.y = itemTop + itemSpacing * i;
            slider.width = 140;
            slider.steps = 128;
            // The current value is applied again after width and steps change.
            slider.setValue(slider.current);
            slider.height = 28;
        }
    }

}
