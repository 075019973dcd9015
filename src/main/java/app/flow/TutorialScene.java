/*
 * Runs a tutorial of numbered states, each with its own background image, overlay lines, markers
 * or highlight box, and text position. createChildren sets the timing, creates the path list and
 * then enters state 0. onEnterState replaces the path list for each state, onUpdate advances the
 * blink counters, and drawOverlay draws the lines.
 */
package app.flow;

import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;
import app.game.TutorialScreen;

/**
 * チュートリアル画面
 */
public final class TutorialScene extends TutorialScreen {
    /**
     * 表示する線
     */
    public ComponentList paths;

    /**
     * Once frameCount reaches durationTicks - fadeTicks, the lines are cleared, so they are gone
     * for the fade. After that, each remaining path's counter is advanced.
     */
    @Override
    public void onUpdate() {
        super.onUpdate();
        if (this.frameCount == this.durationTicks - this.fadeTicks) {
            this.paths.clear();
        }
        for (int i = 0; i < this.paths.items.size(); i++) {
            ((TutorialPath) this.paths.get(i)).frameCount++;
        }
    }

    /**
     * Each segment joins two neighboring points, so a path with only one point draws nothing. The
     * stroke width is pushed and then popped, so the 5 px width does not leak into later drawing.
     */
    @Override
    public void drawOverlay(PaintCanvas paintCanvas) {
        for (int i = this.paths.items.size() - 1; i >= 0; i--) {
            TutorialPath path = (TutorialPath) this.paths.get(i);
            // 80フレーム周期で点滅させる
            if (75 >= path.frameCount % 80) {
                paintCanvas.pushStrokeWidth();
                paintCanvas.setStrokeWidth(5.0f);
                paintCanvas.applyColor(path.color);
                ComponentList components = path.points;
                for (int j = components.items.size() - 1; j > 0; j--) {
                    int[] point = (int[]) components.get(j);
                    int[] prevPoint = (int[]) components.get(j - 1);
                    paintCanvas.drawLine(point[0], point[1] + path.offsetY, prevPoint[0], prevPoint[1] + path.offsetY);
                }
                paintCanvas.popStrokeWidth();
            }
        }
    }

    /**
     * The path list must exist before startState(0), because onEnterState clears it and adds to
     * it.
     */
    @Override
    public void createChildren() {
        super.createChildren();
        this.showPanel = true;
        this.durationTicks = 1500;
        this.paths = new ComponentList();
        startState(0);
    }

    @Override
    public void onEnterState(int state) {
        int newTextY;
        super.onEnterState(state);
        // Lines from the previous state never carry over. New paths start with their blink counter
        // at 0.
        this.paths.clear();
        if (state == 0) {
            super.setBackground(new SpriteImage(tutorialKey + "tutorial_image0.png"));
            // These paths keep the default yellow color.
            TutorialPath path = new TutorialPath(offsetY);
            path.addPoint(346, 224);
            path.addPoint(346, 279);
            this.paths.add(path);
            TutorialPath path2 = new TutorialPath(offsetY);
            path2.addPoint(151, 495);
            path2.addPoint(118, 495);
            path2.addPoint(118, 188);
            path2.addPoint(269, 188);
            path2.addPoint(269, 225);
            this.paths.add(path2);
            TutorialPath path3 = new TutorialPath(offsetY);
            path3.addPoint(191, 440);
            path3.addPoint(191, 538);
            path3.addPoint(269, 538);
            path3.addPoint(269, 495);
            this.paths.add(path3);
            newTextY = offsetY + 580;
        } else if (state != 1) {
            if (state == 2) {
                super.setBackground(new SpriteImage(tutorialKey + "tutorial_image2.png"));
                this.effects.add(TutorialScreen.createMarker(362, offsetY + 579));
                newTextY = offsetY + 320;
            } else if (state == 3) {
                super.setBackground(new SpriteImage(tutorialKey + "tutorial_image2.png"));
                this.highlightX = 60;
                // State 3 sets a highlight box 380 by 94 px at x 60, shifted down by offsetY.
                this.highlightY = offsetY + 693;
                this.highlightWidth = 380;
                this.highlightHeight = 94;
                this.visible = true;
                this.filled = false;
                newTextY = offsetY + 450;
            } else if (state == 4) {
                super.setBackground(new SpriteImage(tutorialKey + "tutorial_image2.png"));
                newTextY = this.height / 2;
            } else {
                // Any state beyond 4 returns before textY is set, so the text keeps its previous
                // position.
                return;
            }
        } else {
            super.setBackground(new SpriteImage(tutorialKey + "tutorial_image0.png"));
            TutorialPath path4 = new TutorialPath(offsetY);
            Color2 color = Color2.RED;
            path4.color = color;
            path4.addPoint(308, 336);
            path4.addPoint(308, 440);
            this.paths.add(path4);
            TutorialPath path5 = new TutorialPath(offsetY);
            path5.color = color;
            path5.addPoint(309, 495);
            path5.addPoint(192, 226);
            this.paths.add(path5);
            newTextY = offsetY + 580;
        }
        textY = newTextY;
    }
}
