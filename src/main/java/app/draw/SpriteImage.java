/*
 * Pairs a Bitmap with an optional display size, an alpha and a name, loading the bitmap through
 * SpriteCache when built from a resource id or name. PaintCanvas draws it at getWidth by getHeight
 * with its alpha.
 */
package app.draw;

import android.content.Context;
import android.graphics.Bitmap;

import app.util.NameUtil;

public final class SpriteImage {

  public Bitmap bitmap;

  /**
   * Zero means use the bitmap's own size.
   */
  public int width;
  public int height;
  /**
   * The no-argument constructor leaves this at 0, which PaintCanvas treats as invisible.
   */
  public int alpha;

  public String resourceName;

  public final int getHeight() {
    return 0 != height ? height : bitmap.getHeight();
  }
  public final int getWidth() {
    return 0 != width ? width : bitmap.getWidth();
  }
  public final void setSize(int newWidth, int newHeight) {
    width = newWidth < 1 ? 1 : newWidth;
    height = newHeight < 1 ? 1 : newHeight;
  }
  /**
   * Sizes from the bitmap, not from the current size: 64×48 at 0.5 gives 32×24, and results below
   * 1 become 1.
   */
  public final void scale(double sf) {
    setSize((int) (bitmap.getWidth()*sf), (int) (sf*bitmap.getHeight()));
  }

  public SpriteImage() {
  }

  public SpriteImage(int resourceId) {
    alpha = 255;
    resourceName =
            NameUtil.qualified(resourceId, "");

    bitmap = SpriteCache.getInstance().loadBitmap( resourceId, true );
  }

  public SpriteImage(final String name) {
    alpha = 255;

    String trimmed = name;
    if (trimmed.contains(".")) {
      trimmed = trimmed.substring(0, trimmed.lastIndexOf("."));
    }

    Context context = AppState.renderer.getActivity();
    int id =
            context.getResources().getIdentifier(
                        trimmed,
                        "raw",
                        context.getPackageName());
    // A missing name is logged, but loading still runs with id 0.
    if (0 == id) {
      Exception e =
        new Exception(
            NameUtil.join("Error: SKMImage(): cannot find resId of ", trimmed));
      AppState.renderer.logError(e);
    }

    resourceName = trimmed;
    bitmap = SpriteCache.getInstance().loadBitmap( id, true );
  }

  public SpriteImage(final String resourceName, Bitmap bitmap) {
    alpha = 255;
    this.resourceName = resourceName;
    this.bitmap = bitmap;
  }

  /**
   * Drops the bitmap reference when its name is in neither cache.
   */
  @Override
  public final void finalize() {
    if (null != bitmap && null != resourceName) {
        if (!SpriteCache.getInstance().isCached(resourceName))
            bitmap = null;
    }
  }
}
