/*
 * Keeps two static caches, single bitmaps by resource id and tile grids by sheet key, and loads
 * raw resources into them, wrapping tiles as SpriteImage objects. loadTiles resolves a name to an
 * id, decodes the sheet through loadBitmap, cuts it and caches the grid. bitmapCache, tileCache
 * and resources are not created here and must be set before any load. The same class also serves
 * several callback interfaces; kind, fixed by the constructor, decides whether the log callbacks
 * print, and getInstance lazily makes one shared kind-0 instance.
 */
package app.draw;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.List;

public final class SpriteCache implements I0.k_2, f0.d_2, i.n_2, m0.a_2 {

  public static SpriteCache instance;

  public static HashMap bitmapCache;
  public static HashMap tileCache;
  public static Resources resources;

  // selects which of the behaviours below this instance performs
  public final int kind;

  public SpriteCache(int kind) {
    this.kind = kind;
  }

  /**
   * Reads insets and other values from styleResId by attribute index; the edge indexes are left 0,
   * right 1, top 2 and bottom 3.
   */
  public static SpriteCache createCalendarItemStyle(Context context, int styleResId) {
    B2.b_2.m("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0);
    TypedArray attributes = context.obtainStyledAttributes(styleResId, Y0.a_2.l);
    int left = attributes.getDimensionPixelOffset(0, 0);
    int top = attributes.getDimensionPixelOffset(2, 0);
    int right = attributes.getDimensionPixelOffset(1, 0);
    int bottom = attributes.getDimensionPixelOffset(3, 0);
    Rect insets = new Rect(left, top, right, bottom);
    ColorStateList firstColors = androidx.fragment.app.A_2.p(context, attributes, 4);
    ColorStateList secondColors = androidx.fragment.app.A_2.p(context, attributes, 9);
    ColorStateList thirdColors = androidx.fragment.app.A_2.p(context, attributes, 7);
    int pixelSize = attributes.getDimensionPixelSize(8, 0);
    q1.k_2 shape =
            q1.k_2.a(
                    context,
                    attributes.getResourceId(5, 0),
                    attributes.getResourceId(6, 0),
                    new q1.a_2(0)).a();
    // Recycled only after the last attribute read, since a recycled TypedArray must not be read.
    attributes.recycle();
    return new SpriteCache(firstColors, secondColors, thirdColors, pixelSize, shape, insets);
  }

  /**
   * Created on the first call and reused afterwards.
   */
  public static SpriteCache getInstance() {

    if (null == instance)
      instance = new SpriteCache(0);

    return instance;
  }

  public static Path linePath(float fromX, float fromY, float toX, float toY) {
    Path path = new Path();
    path.moveTo(fromX, fromY);
    path.lineTo(toX, toY);
    return path;
  }

  /**
   * A key found in either map counts, so bitmap ids and tile keys share one lookup.
   */
  public static boolean isCached(final String resourceName) {
    return bitmapCache.containsKey(resourceName) || tileCache.containsKey(resourceName);
  }

  /**
   * With isInstance, bitmaps are read from and stored in bitmapCache under the decimal id string.
   * Without it, every call decodes anew and nothing is kept, which loadTiles relies on because it
   * may recycle the sheet.
   */
  public static Bitmap loadBitmap(
              final int resourceId,
              final boolean isInstance) {

    if (
            isInstance
            && bitmapCache.containsKey("" + resourceId) ) {
      return (Bitmap) bitmapCache.get("" + resourceId);
    }

    BitmapFactory.Options options = new BitmapFactory.Options();
    // Turns off density scaling so the bitmap keeps its stored pixel size and the tile steps match
    // the file.
    options.inScaled = false;
    Bitmap rawFormat =
              BitmapFactory.decodeResource(
                            resources,
                            resourceId,
                            options);
    // A null result from decodeResource is retried by decoding the raw resource stream.
    if (null == rawFormat) {
      InputStream inp =
                resources.openRawResource(resourceId);
      rawFormat =
            BitmapFactory.decodeStream(inp,null,options);
    }

    if (isInstance) {
      bitmapCache.put("" + resourceId, rawFormat);
    }
    return rawFormat;
  }

  /**
   * rsrcName may carry an extension, which is cut at the last dot; an unknown name returns null.
   */
  public static SpriteImage[][] loadTiles(
                            final String rsrcName,
                            final int stepX,
                            final int stepY) {

    String trimmed = rsrcName;
    if (trimmed.contains(".")) {
      trimmed =
            trimmed.substring(0, trimmed.lastIndexOf("."));
    }
    Context context = AppState.renderer.getActivity();
    int rsrcId =
            context.getResources().getIdentifier(
                        trimmed,
                        "raw",
                        context.getPackageName() );
    if (0 == rsrcId)
      return null;

    // Key example: id 42 with 32×16 steps gives 42_0_0_32_16, so the same sheet cut at other steps
    // is cached separately.
    final String key =
                rsrcId + "_0_0_" + stepX + "_" + stepY;
    Bitmap[][] subframes;
    if (isCached(key))
      subframes = (Bitmap[][]) tileCache.get(key);
    else {
      Bitmap tempFrame = loadBitmap(rsrcId, false);
      // Integer division drops leftover pixels: a 100-pixel-wide sheet with stepX 32 gives 3
      // columns and ignores the last 4. A step of 0 throws ArithmeticException, and a sheet
      // smaller than one step yields an empty grid, on which subframes[0] below throws.
      int cols = tempFrame.getWidth() / stepX;
      int rows = tempFrame.getHeight() / stepY;

      subframes = (Bitmap[][]) Array.newInstance(Bitmap.class, rows, cols);
      for (int i = 0; i < rows && i < subframes.length; i++) {
        for (int j = 0;
                  j < cols && j < subframes[i].length; j++) {
          subframes[i][j] =
                Bitmap.createBitmap(
                        tempFrame,
                        j * stepX,
                        i * stepY,
                        stepX,
                        stepY);
        }
      }

      // With a 1×1 grid the tile may be the sheet Bitmap itself, so the sheet is recycled only
      // when it was cut into several tiles.
      if (1 < cols || 1 < rows)
        tempFrame.recycle();
      tileCache.put(key, subframes);
    }

    // Fresh SpriteImage wrappers are made on every call and share the cached Bitmaps; each is
    // named key_row_col.
    SpriteImage[][] images =
        (SpriteImage[][]) Array.newInstance(
                        SpriteImage.class,
                        subframes.length,
                        subframes[0].length);
    for (int i = 0; i < images.length; i++) {
      for (int j = 0; j < images[i].length; j++) {
        images[i][j] =
            new SpriteImage(key + "_" + i + "_" + j, subframes[i][j]);
      }
    }

    return images;
  }

  private final void ignoreDiagnostic() {}

  private final void ignoreResult(int code, Serializable data) {}

  @Override
  public void a(i.i_2 menu, boolean allMenusAreClosing) {}

  @Override
  public m0.b_2 b(androidx.activity.l_2 configuration) {
    boolean flag = configuration.a;
    String name = (String) configuration.c;
    Context context = (Context) configuration.b;
    A.d_2 callback = (A.d_2) configuration.d;
    return new n0.e(context, name, callback, flag);
  }

  /**
   * Maps an install result code to its name and logs it. Codes 6, 7 and 8 go to the error log with
   * data cast to Throwable, others go to the debug log, and unlisted codes log an empty message;
   * kind 3 logs nothing.
   */
  @Override
  public void d(int code, Serializable data) {
    switch (kind) {
      case 3:
        break;
      default:
        {
          String s;
          switch (code) {
            case 1:
              s = "RESULT_INSTALL_SUCCESS";
              break;
            case 2:
              s = "RESULT_ALREADY_INSTALLED";
              break;
            case 3:
              s = "RESULT_UNSUPPORTED_ART_VERSION";
              break;
            case 4:
              s = "RESULT_NOT_WRITABLE";
              break;
            case 5:
              s = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
              break;
            case 6:
              s = "RESULT_BASELINE_PROFILE_NOT_FOUND";
              break;
            case 7:
              s = "RESULT_IO_EXCEPTION";
              break;
            case 8:
              s = "RESULT_PARSE_EXCEPTION";
              break;
            case 10:
              s = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
              break;
            case 11:
              s = "RESULT_DELETE_SKIP_FILE_SUCCESS";
              break;
            default:
              s = "";
              break;
          }
          if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", s);
            break;
          }
          Log.e("ProfileInstaller", s, (Throwable) data);
          break;
        }
    }
  }

  @Override
  public void i(List list) {}

  @Override
  public boolean k(i.i_2 menu) {
    return false;
  }

  /**
   * Logs one fixed diagnostic unless kind is 3.
   */
  @Override
  public void l() {
    switch (kind) {
      case 3:
        break;
      default:
        {
          Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
          break;
        }
    }
  }

  /**
   * Used by createCalendarItemStyle; sets kind 2.
   */
  public SpriteCache(
              ColorStateList firstColors,
              ColorStateList secondColors,
              ColorStateList thirdColors,
              int pixelSize,
              q1.k_2 shape,
              Rect insets) {
    kind = 2;
    B2.b_2.n(insets.left);
    B2.b_2.n(insets.top);
    B2.b_2.n(insets.right);
    B2.b_2.n(insets.bottom);
  }

  public SpriteCache(RecyclerView view) {
    kind = 8;
  }

  /**
   * getClass() on each argument throws NullPointerException if it is null.
   */
  public SpriteCache(f1.e first, f1.e second) {
    kind = 7;
    first.getClass();
    second.getClass();
    if (!(0.0F <= 0.0F)) {
      throw new IllegalArgumentException();
    }
  }

  public SpriteCache(boolean flag) {
    kind = 0;
  }
}
