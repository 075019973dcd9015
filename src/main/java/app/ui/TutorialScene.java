/*
 * Shows a paged tutorial in which each state is one page. onEnterState loads that page's image,
 * adds arrow effects and sets textY; pages 10 and 12 reuse images 9 and 3. createChildren sets the
 * panel flag and the duration, then starts page 0. onUpdate adds extra arrows to page 1 after 40
 * frames. drawOverlay paints a gray band only while showOverlay is true. All positions are
 * relative to offsetY.
 */
package app.ui;

import app.draw.Color2;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;
import app.scene.CrossIcon;
import app.scene.Spinner2;
import app.util.Drawing;

/** 説明画像と矢印をページごとに表示するチュートリアル画面 */
public final class TutorialScene extends app.game.TutorialScreen {
    /**
     * onEnterState resets this to false on every page change.
     */
    public boolean showOverlay;
    @Override
    public void drawOverlay(PaintCanvas g) {
        if (this.showOverlay) {
            // The gray band is 500 wide and 194 tall, starting 600 below offsetY.
            g.applyColor(new Color2(80, 80, 80));
            g.fillRect(0, this.offsetY + 600, 500, 194);
        }
    }
    public String imagePath(int p) {
        // Builds tutorialKey + "tutorial_image" + p + ".png"; for example, page 2 gives
        // tutorialKey followed by tutorial_image2.png.
        return tutorialKey + "tutorial_image" + p + ".png";
    }
    @Override
    public void createChildren() {
        super.createChildren();
        this.showPanel = true;
        // These settings are applied before startState(0) enters the first page.
        this.durationTicks = 1500;
        startState(0);
    }
    @Override
    public void onUpdate() {
        super.onUpdate();
        // Fires only on frame 40 of page 1, adding arrows that run leftward (50 to 10, 190 to 150)
        // beside the rightward ones added on entry.
        if (this.state == 1 && this.frameCount == 40) {
            this.effects.add(app.game.TutorialScreen.createArrow(50, this.offsetY + 710, 10, this.offsetY + 710));
            this.effects.add(app.game.TutorialScreen.createArrow(190, this.offsetY + 510, 150, this.offsetY + 510));
        }
    }
    @Override
    public void onEnterState(int state) {
        super.onEnterState(state);
        // Cleared first, so every page starts with the band hidden, including pages that never
        // mention it.
        this.showOverlay = false;
        if (state == 0) {
            this.showOverlay = false;
            this.setBackground(new SpriteImage(imagePath(state)));
            this.effects.add(app.game.TutorialScreen.createArrow(200, this.offsetY + 210, 260, this.offsetY + 210));
            this.textY = this.offsetY + 330;
        } else if (state == 1) {
            this.setBackground(new SpriteImage(imagePath(state)));
            // Page 1 highlights a 165x165 square at x 5, 625 below offsetY, with filled set to
            // false.
            this.highlightX = 5;
            this.highlightY = this.offsetY + 625;
            this.highlightWidth = 165;
            this.highlightHeight = 165;
            this.visible = true;
            this.filled = false;
            this.effects.add(app.game.TutorialScreen.createArrow(120, this.offsetY + 710, 160, this.offsetY + 710));
            this.effects.add(app.game.TutorialScreen.createArrow(230, this.offsetY + 510, 270, this.offsetY + 510));
            this.textY = this.offsetY + 180;
        } else if (state == 2) {
            this.setBackground(new SpriteImage(imagePath(state)));
            // These two vertical arrows run in opposite directions, one from 610 to 650 and the
            // other from 500 to 360.
            this.effects.add(app.game.TutorialScreen.createArrow(280, this.offsetY + 610, 280, this.offsetY + 650));
            this.effects.add(app.game.TutorialScreen.createArrow(130, this.offsetY + 500, 130, this.offsetY + 360));
            this.textY = this.offsetY + 210;
        } else if (state == 3) {
            this.setBackground(new SpriteImage(imagePath(state)));
            this.effects.add(app.game.TutorialScreen.createArrow(120, this.offsetY + 710, 160, this.offsetY + 710));
            this.effects.add(app.game.TutorialScreen.createArrow(420, this.offsetY + 610, 420, this.offsetY + 650));
            this.effects.add(app.game.TutorialScreen.createArrow(250, this.offsetY + 490, 350, this.offsetY + 490));
            this.effects.add(app.game.TutorialScreen.createArrow(250, this.offsetY + 520, 350, this.offsetY + 520));
            this.textY = this.offsetY + 210;
        } else if (state == 4) {
            this.showOverlay = false;
            this.setBackground(new SpriteImage(imagePath(state)));
            this.effects.add(app.game.TutorialScreen.createArrow(250, this.offsetY + 440, 250, this.offsetY + 480));
            // Only this second arrow is red; a blinking CrossIcon is added at offsetY + 420.
            Spinner2 e = app.game.TutorialScreen.createArrow(360, this.offsetY + 440, 360, this.offsetY + 480);
            e.color = Color2.RED;
            this.effects.add(e);
            CrossIcon y = new CrossIcon(this.offsetY + 420);
            y.blinking = true;
            this.effects.add(y);
            this.textY = this.offsetY + 210;
        } else if (state == 5) {
            this.showOverlay = false;
            this.setBackground(new SpriteImage(imagePath(state)));
            Spinner2 e2 = app.game.TutorialScreen.createArrow(160, this.offsetY + 500, 200, this.offsetY + 500);
            Spinner2 e4 = app.game.TutorialScreen.createArrow(360, this.offsetY + 440, 360, this.offsetY + 480);
            e2.color = Color2.RED;
            // Both arrows share e2's red color.
            e4.color = e2.color;
            this.effects.add(e2);
            this.effects.add(e4);
            CrossIcon y2 = new CrossIcon(this.offsetY + 420);
            y2.blinking = true;
            this.effects.add(y2);
            this.textY = this.offsetY + 210;
        } else if (state == 6) {
            this.showOverlay = false;
            this.setBackground(new SpriteImage(imagePath(state)));
            Spinner2 e5 = app.game.TutorialScreen.createArrow(250, this.offsetY + 560, 250, this.offsetY + 600);
            Spinner2 e6 = app.game.TutorialScreen.createArrow(460, this.offsetY + 150, 460, this.offsetY + 110);
            e5.color = Color2.RED;
            e6.color = e5.color;
            this.effects.add(e5);
            this.effects.add(e6);
            this.textY = this.offsetY + 210;
        } else if (state == 7) {
            this.setBackground(new SpriteImage(imagePath(state)));
            Spinner2 e7 = app.game.TutorialScreen.createArrow(284, this.offsetY + 490, 284, this.offsetY + 450);
            e7.color = Color2.RED;
            this.effects.add(e7);
            this.textY = this.offsetY + 560;
        } else if (state == 8) {
            this.showOverlay = false;
            this.setBackground(new SpriteImage(imagePath(state)));
            this.effects.add(app.game.TutorialScreen.createArrow(335, this.offsetY + 470, 335, this.offsetY + 430));
            this.effects.add(app.game.TutorialScreen.createArrow(295, this.offsetY + 190, 295, this.offsetY + 230));
            this.effects.add(app.game.TutorialScreen.createArrow(260, this.offsetY + 400, 290, this.offsetY + 375));
            this.textY = this.offsetY + 560;
        } else if (state == 9) {
            this.showOverlay = false;
            this.setBackground(new SpriteImage(imagePath(state)));
            this.effects.add(app.game.TutorialScreen.createArrow(320, this.offsetY + 290, 320, this.offsetY + 340));
            this.textY = this.offsetY + 170;
        } else if (state == 10) {
            this.showOverlay = false;
            // Page 10 reuses image 9 and only sets a 310x90 highlight at x 70, with no arrows and
            // no new textY.
            this.setBackground(new SpriteImage(Drawing.concat(new StringBuilder(), tutorialKey, "tutorial_image9.png")));
            this.highlightX = 70;
            this.highlightY = this.offsetY + 5;
            this.highlightWidth = 310;
            this.highlightHeight = 90;
            this.visible = true;
            this.filled = false;
        } else if (state == 11) {
            this.setBackground(new SpriteImage(imagePath(state)));
            this.effects.add(app.game.TutorialScreen.createArrow(405, this.offsetY + 100, 405, this.offsetY + 60));
            // Places the text at half the screen height.
            this.textY = this.height / 2;
        } else if (state == 12) {
            this.showOverlay = false;
            // Page 12 reuses image 3 and adds no arrows.
            this.setBackground(new SpriteImage(Drawing.concat(new StringBuilder(), tutorialKey, "tutorial_image3.png")));
            this.textY = this.height / 2;
        }
    }
}
