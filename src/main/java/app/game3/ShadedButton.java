/*
 * Grey button variant that draws two stacked gradient layers and a thicker rounded border. The
 * first layer is a full padded rectangle. The second is a brighter highlight covering roughly the
 * top half. Instances start off-screen and hidden, so a caller must position them and make them
 * visible before use.
 */
package app.game3;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.PaintCanvas;

public class ShadedButton extends GradientButton {
    public ShadedButton(String str, ButtonStyle buttonStyle) {
        // The default style is passed to the parent, then the caller's font is applied over it.
        super(-100, -100, DEFAULT_STYLE, str);
        applyFont(buttonStyle);
        setVisible(false);
        this.disabledTextColor = new Color2(240, 240, 240);
        this.topColor = new Color2(120, 120, 120);
        Color2 color2 = new Color2(70, 70, 70);
        this.bottomColor = color2;
        // Border and bottom colour share one instance.
        this.borderColor = color2;
    }

    @Override
    public final void drawGradient(PaintCanvas paintCanvas) {
        Color2 color2;
        Color2 color22 = this.topColor;
        Color2 color23 = this.bottomColor;
        if (this.checked || !this.interactive) {
            color2 = color23.darker();
            color22 = color22.darker();
        } else {
            color2 = color23;
        }
        int i = this.x;
        int i2 = this.y;
        int i13 = this.paddingY;
        LinearGradient linearGradient = new LinearGradient(i, i2 - i13, i, (i13 * 2) + i2 + this.height, color22.argb, color2.argb, Shader.TileMode.CLAMP);
        paintCanvas.paint.setColor(Color.rgb(0, 0, 0));
        paintCanvas.paint.setShader(linearGradient);
        int i3 = this.x;
        int i4 = this.paddingX;
        int i5 = this.y;
        int i6 = this.paddingY;
        // Corner radii 14×12, rounder than the parent's 6×6.
        paintCanvas.fillRoundRect(i3 - i4, i5 - i6, this.width + (i4 * 2), this.height + (i6 * 2), 14, 12);
        paintCanvas.setShaderFill(null);
        // Lighter highlight over the upper half
        Color2 brighter = color22.brighter();
        Color2 brighter2 = color2.brighter();
        int i7 = this.x;
        int i8 = this.y;
        int i14 = this.paddingY;
        // Unlike the base layer, this gradient ends one padding below the label, not two.
        LinearGradient linearGradient2 = new LinearGradient(i7, i8 - i14, i7, i8 + this.height + i14, brighter.argb, brighter2.argb, Shader.TileMode.CLAMP);
        paintCanvas.paint.setColor(Color.rgb(0, 0, 0));
        paintCanvas.paint.setShader(linearGradient2);
        int i9 = this.x;
        int i10 = this.paddingX;
        int i11 = this.y;
        int i12 = this.paddingY;
        // The highlight starts 2 px below the top and is height/2 + paddingY − 2 tall. With height
        // 20 and paddingY 8 it runs from y−6 to y+10, the label's middle.
        paintCanvas.fillRoundRect(i9 - i10, i11 - i12 + 2, this.width + (i10 * 2), (this.height / 2) + i12 + (-2), 10, 10);
        paintCanvas.setShaderFill(null);
    }

    @Override
    public final void drawBorder(PaintCanvas paintCanvas) {
        // Stroke width is pushed and popped so the 2 px width does not leak into later drawing.
        paintCanvas.pushStrokeWidth();
        paintCanvas.setStrokeWidth(2.0f);
        paintCanvas.applyColor(this.borderColor);
        int i = this.paddingX;
        int i2 = this.paddingY;
        // The border radii 9×10 differ from both fill layers.
        paintCanvas.drawRoundRectStroke(this.x - i, this.y - i2, this.width + (i * 2), this.height + (i2 * 2), 9, 10);
        paintCanvas.popStrokeWidth();
    }
}
