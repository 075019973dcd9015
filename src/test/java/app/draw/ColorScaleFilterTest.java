/*
 * Checks ColorScaleFilter on one ARGB pixel. Red 200 × 1.5 = 300 caps at 255, green 255 × 0.5 =
 * 127.5 becomes 127, and blue 100 under a scale of -2 becomes 0. Alpha 200 is left alone, and the
 * source bitmap keeps its pixel, so apply returns a new bitmap.
 */
package app.draw;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorScaleFilterTest {
	@Test
	public void scalesEachChannelCapsAt255AndClampsNegativeScales() {
		Bitmap before = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		before.setPixel(0, 0, Color.argb(200, 200, 255, 100));

		Bitmap after = new ColorScaleFilter(1.5, 0.5, -2).apply(before);

		assertEquals(Color.argb(200, 255, 127, 0), after.getPixel(0, 0));
		assertEquals(Color.argb(200, 200, 255, 100), before.getPixel(0, 0));
	}
}
