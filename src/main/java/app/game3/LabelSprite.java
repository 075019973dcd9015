/*
 * Text or image label built on Button. The text constructors share one default style and set fixed
 * padding, colors and a border, while the image constructor keeps the Button defaults.
 */
package app.game3;

import app.draw.Button;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.SpriteImage;

public final class LabelSprite extends Button {
    public static final ButtonStyle defaultStyle = new ButtonStyle(18);

    public LabelSprite(String string) {
        this(string, defaultStyle);
    }
    public LabelSprite(String string, ButtonStyle style) {
        super(-100, -100, style, string, true);
        paddingX = 16;
        paddingY = 8;
        pressable = true;
        disabledTextColor = Color2.WHITE;
        textColor = Color2.DARK_GRAY;
        bordered = true;
    }
    public LabelSprite(SpriteImage image) {
        super(image);
    }
}
