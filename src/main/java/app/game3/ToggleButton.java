/*
 * Image button that switches between an on image and an off image according to the scene's pause
 * flag when clicked. Its pressed look is the on image passed through a 0.7 color scale filter.
 */
package app.game3;

import app.draw.AppState;
import app.draw.Color2;
import app.draw.ColorScaleFilter;
import app.draw.ReaderUtils;
import app.draw.SpriteImage;

public final class ToggleButton extends GradientButton {
    public final SpriteImage onImage;
    public final SpriteImage offImage;

    public ToggleButton(SpriteImage onImage, SpriteImage offImage) {
        super(onImage, 0, 0, true);
        paddingX = 0;
        paddingY = 0;
        borderColor = DEFAULT_FILL;
        topColor = new Color2(0xff, 0xf0, 0xf0);
        bottomColor = new Color2(180, 180, 180);
        pressedImage = ReaderUtils.applyFilter(onImage, new ColorScaleFilter(0.7, 0.7, 0.7));
        paddingX = 5;
        paddingY = 5;

        this.onImage = onImage;
        this.offImage = offImage;
    }

    @Override
    public final void onClick() {
        GameScene manager = AppState.renderer;
        // The image is chosen from paused, and the buttons are laid out again, before the
        // inherited click handling runs.
        image = manager.paused ? onImage : offImage;
        manager.layoutButtons();
        super.onClick();
    }
}
