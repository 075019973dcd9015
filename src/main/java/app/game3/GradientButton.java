/*
 * Button that paints a rounded rectangle, filled with a vertical gradient, behind its normal
 * button drawing. The rectangle is padded out from the button bounds by paddingX and paddingY. The
 * gradient is darkened while the button is checked or not interactive. Subclasses can replace
 * drawGradient, and draw still calls it before the base drawing.
 */
package app.game3;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import app.draw.Button;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;

public class GradientButton extends Button {
    public static final ButtonStyle DEFAULT_STYLE = new ButtonStyle();
    public static final Color2 DEFAULT_FILL = new Color2(140, 140, 140);
    public Color2 bottomColor;
    public boolean gradientEnabled;
    public Color2 topColor;

    public GradientButton(int i, int i2, ButtonStyle buttonStyle, String str) {
        super(i, i2, buttonStyle, str, true);
        this.paddingX = 18;
        this.paddingY = 8;
        this.disabledTextColor = Color2.BLACK;
        this.bordered = true;
        this.borderColor = DEFAULT_FILL;
        this.gradientEnabled = true;
        this.topColor = new Color2(255, 240, 240);
        this.bottomColor = new Color2(180, 180, 180);
    }

    public void drawGradient(PaintCanvas paintCanvas) {
        Color2 color2;
        Color2 color22 = this.topColor;
        Color2 color23 = this.bottomColor;
        // Both ends of the gradient are darkened together, so the pressed look keeps the same
        // shading.
        if (this.checked || !this.interactive) {
            color2 = color23.darker();
            color22 = color22.darker();
        } else {
            color2 = color23;
        }
        int i = this.x;
        int i2 = this.y;
        int i7 = this.paddingY;
        // The gradient runs past the rectangle's bottom edge. With y 50, height 20 and paddingY 8,
        // it spans 42 to 86 while the rectangle spans 42 to 78.
        LinearGradient linearGradient = new LinearGradient(i, i2 - i7, i, (i7 * 2) + i2 + this.height, color22.argb, color2.argb, Shader.TileMode.CLAMP);
        // With a shader set, Android takes only the alpha of this opaque colour.
        paintCanvas.paint.setColor(Color.rgb(0, 0, 0));
        paintCanvas.paint.setShader(linearGradient);
        int i3 = this.x;
        int i4 = this.paddingX;
        int i5 = this.y;
        int i6 = this.paddingY;
        paintCanvas.fillRoundRect(i3 - i4, i5 - i6, this.width + (i4 * 2), this.height + (i6 * 2), 6, 6);
        // The shader is cleared so later drawing on the same paint is not gradient-filled.
        paintCanvas.setShaderFill(null);
    }

    @Override
    public final void draw(PaintCanvas paintCanvas) {
        if (this.gradientEnabled) {
            drawGradient(paintCanvas);
        }
        super.draw(paintCanvas);
    }

    /**
     * This constructor keeps the field defaults: gradient off and colours null.
     */
    public GradientButton(SpriteImage spriteImage, int i, int i2, boolean z) {
        super(spriteImage, i, i2, z);
    }
}
