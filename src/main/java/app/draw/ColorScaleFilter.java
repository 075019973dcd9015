/*
 * Multiplies each pixel's red, green and blue channels by fixed per-channel factors and returns
 * the result as a new ARGB_8888 bitmap, with alpha unchanged. The factors are clamped when the
 * filter is built, so apply only has to cap values from above.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class ColorScaleFilter implements BitmapFilter {
    public final double redScale;
    public final double greenScale;
    public final double blueScale;

    /**
     * Negative factors become 0, so a scaled channel can never drop below zero.
     */
    public ColorScaleFilter(double vRed, double vGreen, double vBlue) {

        if (vGreen < 0) {
            vGreen = 0;
        }
        if (vBlue < 0) {
            vBlue = 0;
        }
        if (vRed < 0) {
            vRed = 0;
        }

        redScale = vRed;
        greenScale = vGreen;
        blueScale = vBlue;
    }
    @Override
    public final Bitmap apply(Bitmap before) {
        int bmpWidth = before.getWidth();
        int bmpHeight = before.getHeight();
        int size = bmpWidth * bmpHeight;

        int[] pixels = new int[size];
        before.getPixels(pixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);

        // The cast truncates and results are capped at 255: a factor of 1.5 turns red 200 into
        // 300, which is stored as 255, and a factor of 0.5 turns 255 into 127.
        for (int pixel = size -1; pixel >= 0; pixel--) {
            int alpha = Color.alpha(pixels[pixel]);
            int red = Color.red(pixels[pixel]);
            int green = Color.green(pixels[pixel]);
            int blue = Color.blue(pixels[pixel]);

            red = (int) (redScale * red);
            green = (int) (greenScale * green);
            blue = (int) (blueScale * blue);

            if(255 < red){
                red = 255;
            }
            if (255 < green) {
                green = 255;
            }
            if (255 < blue) {
                blue = 255;
            }
            pixels[pixel] = Color.argb(alpha, red, green, blue);
        }
        // setPixels needs a mutable bitmap, so the pixels are written into a copy and the input
        // bitmap is left as it was.
        Bitmap finalBitmap = before.copy(Bitmap.Config.ARGB_8888, true);

        finalBitmap.setPixels(pixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);

        return finalBitmap;
    }
}
