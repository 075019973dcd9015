/*
 * Tutorial page: createChildren sets a background image whose path is built from tutorialKey and
 * "tutorial_image.png", then enters state 0. Steps 0 to 7 each either add a marker effect, set a
 * visible highlight rectangle, or (step 7) do neither, and each sets textY. Any other step returns
 * before textY is changed.
 */
package app.settings;

import app.util.Drawing;

import app.draw.SpriteImage;

public final class SettingsTutorialScreen extends app.game.TutorialScreen
{
    @Override
    public final void createChildren()
    {
        super.createChildren();
        setBackground(new SpriteImage(Drawing.buildPath(new StringBuilder(), tutorialKey, "tutorial_image.png")));
        startState(0);
    }

    @Override
    public final void onEnterState(int i)
    {
        super.onEnterState(i);
        int i2;
        if (i == 0) {
            // Marker positions and most highlights are offset by offsetY. The text sits below the
            // marker, for example a marker at offsetY plus 140 with text at offsetY plus 230.
            effects.add(app.game.TutorialScreen.createMarker(width / 2, offsetY + 140));
            i2 = offsetY + 230;
        } else if (i == 1) {
            effects.add(app.game.TutorialScreen.createMarker(scaledWidth / 2 + width / 2 - 110, offsetY + 110));
            i2 = offsetY + 170;
        } else if (i == 2) {
            highlightX = 0;
            highlightY = offsetY + 360;
            highlightWidth = width;
            highlightHeight = 330;
            visible = true;
            // The text goes to the part of the screen opposite the highlight: height/3 here, and
            // two thirds of the height when the top or the bottom buttons are highlighted.
            i2 = height / 3;
        } else if (i == 3) {
            highlightX = 0;
            highlightY = offsetY;
            highlightWidth = width;
            highlightHeight = 360;
            visible = true;
            i2 = (height * 2) / 3;
        } else if (i == 4) {
            effects.add(app.game.TutorialScreen.createMarker(136, offsetY + 350));
            i2 = offsetY + 400;
        } else if (i == 5) {
            highlightX = 25;
            highlightY = offsetY + 695;
            highlightWidth = 300;
            highlightHeight = 100;
            visible = true;
            i2 = (height * 2) / 3;
        } else if (i == 6) {
            highlightX = 325;
            highlightY = offsetY + 695;
            highlightWidth = 150;
            highlightHeight = 100;
            visible = true;
            i2 = (height * 2) / 3;
        } else if (i == 7) {
            i2 = height / 2;
        } else {
            return;
        }
        textY = i2;
    }
}
