/*
 * Contract for an operation that takes a Bitmap and returns a Bitmap.
 */
package app.draw;

import android.graphics.Bitmap;

public interface BitmapFilter {
  Bitmap apply(Bitmap bitmap);
}
