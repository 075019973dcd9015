/*
 * Wraps an Android Canvas and Paint with integer-rectangle drawing, text, image and transform
 * helpers. Shape helpers switch the paint style for one draw and then set it to FILL_AND_STROKE,
 * so each call leaves that style behind whatever it drew. The four public fields are not assigned
 * here: canvas and paint must be set before any draw, and the two lists before the push and pop
 * helpers. Stroke widths and matrices are kept on those lists as stacks, while saveAndClip and
 * restoreCanvas use the Canvas's own save stack.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import app.paint.ApiDropPayload;

import java.util.ArrayList;

public final class PaintCanvas {

  /**
   * Treats w and h as a centre point and returns the baseline start that centres message on it:
   * with text width 40, top −20, bottom 5 and descent 4, the height 25 halves to 12, minus 4 gives
   * 8, so the point is (w−20, h+8).
   */
  public static final
  PointF centerTextPoint(Paint paint, String message, int w, int h) {
    Paint.FontMetrics fm = paint.getFontMetrics();
    int thgt = (int)( fm.bottom - fm.top );
    float tcenterX = paint.measureText(message) / 2.f;
    float tcenterY = (thgt >> 1) - fm.descent;

    return new PointF( w - tcenterX, h + tcenterY );
  }

  public Canvas canvas;
  public Paint paint;
  public ArrayList strokeStack;
  public ArrayList matrixStack;

  /**
   * Takes an origin plus a size; Android rectangles want right and bottom edges, hence w+x and
   * h+y.
   */
  public final void fillRect(int x, int y, int w, int h) {
    paint.setStyle(Paint.Style.FILL);
    canvas.drawRect(x, y, w+x, h+y, paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  public final void fillRoundRect(int x, int y, int w, int h, int arcw, int arch) {
    paint.setStyle(Paint.Style.FILL);
    canvas.drawRoundRect(new RectF(x, y, w+x, h+y), arcw, arch, paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  public final void fillOval(int x, int y, int w, int h) {
    paint.setStyle(Paint.Style.FILL);
    canvas.drawOval(new RectF(x, y, w+x, h+y), paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  /**
   * Angles are in degrees and are negated because Android sweeps clockwise on a y-down canvas, so
   * positive values here turn counter-clockwise; useCenter true closes the arc into a pie slice.
   */
  public final void fillArc(int x, int y, int w, int h, int a1, int a2) {
    paint.setStyle(Paint.Style.FILL);
    canvas.drawArc(
                    new RectF(x, y, w+x, h+y),
                    -a1,
                    -a2,
                    true,
                    paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  /**
   * Stretches the whole bitmap into the sprite's reported size, which may differ from the bitmap's
   * own, using the sprite's alpha; alpha 0 draws nothing.
   */
  public final void drawImage(SpriteImage image, int x, int y) {

    final int alpha = image.alpha;
    if (0 == alpha) {
      return;
    }

    final Bitmap bmap = image.bitmap;
    paint.setAlpha(alpha);
    Rect in =
          new Rect(
                    0,
                    0,
                    image.bitmap.getWidth(),
                    image.bitmap.getHeight());
    Rect out =
          new Rect(
                    x,
                    y,
                    x + image.getWidth(),
                    y + image.getHeight());

    canvas.drawBitmap(bmap, in, out, paint);
    // Paint alpha is put back to opaque for later draws; when it was already 255 nothing changed.
    if (255 != alpha)
      paint.setAlpha(255);
  }
  /**
   * Mirrors by pre-scaling the current matrix by −1 about the image centre, so the flipped sprite
   * lands in the same box it would occupy unflipped.
   */
  public final void drawImageFlipped(
                      SpriteImage image,
                      int x,
                      int y,
                      boolean flipX,
                      boolean flipY) {

    if (0 == image.alpha) {
      return;
    }

    Matrix matrCurr = canvas.getMatrix();
    Matrix matrCurrReal = new Matrix(matrCurr);
    Matrix matrTemp = new Matrix();
    matrCurrReal.invert(matrTemp);
    matrCurrReal.preScale(
            (flipX ? -1.f : 1.f),
            (flipY ? -1.f : 1.f),
            x + (image.getWidth() >> 1),
            y + (image.getHeight() >> 1));

    canvas.setMatrix(matrCurrReal);
    drawImage(image, x, y);
    canvas.setMatrix(matrTemp);
    // The saved matrix is set last, so later draws are not mirrored.
    canvas.setMatrix(matrCurr);
  }
  public final void drawLine(int x1, int y1, int x2, int y2) {
    canvas.drawLine(x1, y1, x2, y2, paint);
  }
  public final void drawOvalStroke(int x, int y, int w, int h) {
    paint.setStyle(Paint.Style.STROKE);
    canvas.drawOval(new RectF(x, y, w+x, h+y), paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  public final void drawRectStroke(int x, int y, int w, int h) {
    paint.setStyle(Paint.Style.STROKE);
    canvas.drawRect(x, y, w+x, h+y, paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  public final void drawRoundRectStroke(int x, int y, int w, int h, int arcw, int arch) {
    paint.setStyle(Paint.Style.STROKE);
    canvas.drawRoundRect(new RectF(x, y, w+x, h+y), arcw, arch, paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  /**
   * Same angle convention as fillArc, but useCenter false leaves an open arc with no radii to the
   * centre.
   */
  public final void drawArcStroke(int x, int y, int w, int h, int a1, int a2) {
    paint.setStyle(Paint.Style.STROKE);
    canvas.drawArc(
                  new RectF(x, y, w+x, h+y),
                  -a1,
                  -a2,
                  false,
                  paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  /**
   * pnts[0] holds x and pnts[1] y coordinates; at least one point is needed or pnts[0][0] throws,
   * and close() adds the edge back to the first point.
   */
  public final void drawPolygonStroke(final int[][] pnts) {

    paint.setStyle(Paint.Style.STROKE);

    Path pth = new Path();
    pth.moveTo(pnts[0][0], pnts[1][0]);
    for (int i = 1; i < pnts[0].length; i++)
      pth.lineTo(pnts[0][i], pnts[1][i]);
    pth.close();

    canvas.drawPath(pth, paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  /**
   * X and Y are parallel arrays, Y at least as long as X; the path is not closed explicitly
   * because a fill treats it as closed.
   */
  public final void fillPolygon(final int[] X, final int[] Y) {

    paint.setStyle(Paint.Style.FILL);

    Path pth = new Path();
    pth.moveTo(X[0], Y[0]);
    for (int i = 1; i < X.length; i++)
      pth.lineTo(X[i], Y[i]);

    canvas.drawPath(pth, paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  /**
   * Same as fillPolygon, but with coordinates in the two rows of pnts, as drawPolygonStroke takes
   * them.
   */
  public final void fillPolygonGrid(final int[][] pnts) {

    paint.setStyle(Paint.Style.FILL);
    Path pth = new Path();
    pth.moveTo(pnts[0][0], pnts[1][0]);
    for (int i = 1; i < pnts[0].length; i++)
      pth.lineTo(pnts[0][i], pnts[1][i]);

    canvas.drawPath(pth, paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  /**
   * w and h are the centre point, not a size.
   */
  public final void drawTextCentered(String message, int w, int h) {
    final PointF pnt = centerTextPoint(paint, message, w, h);
    canvas.drawText(message, pnt.x, pnt.y, paint);
  }
  public final void drawTextAt(String message, int x, int y) {
    canvas.drawText(message, x, y, paint);
  }
  /**
   * Draws twice: first a stroke of outlineWidth in outlineColor, then a fill in textColor at the
   * previous stroke width on top, so only the part of the stroke outside the glyphs stays visible.
   * The paint keeps textColor afterwards.
   */
  public final void drawOutlinedTextAt(
                      String message,
                      int x,
                      int y,
                      Color2 textColor,
                      Color2 outlineColor,
                      int outlineWidth) {

    paint.setColor(outlineColor.argb);
    float originalWidth = paint.getStrokeWidth();
    paint.setStrokeWidth(outlineWidth);
    paint.setStyle(Paint.Style.STROKE);
    canvas.drawText(message, x, y, paint);
    paint.setColor(textColor.argb);
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(originalWidth);
    canvas.drawText(message, x, y, paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  public final void drawOutlinedText(
                      String message,
                      int w,
                      int h,
                      Color2 textColor,
                      Color2 outlineColor,
                      int outlineWidth) {

    paint.setColor(outlineColor.argb);
    float originalWidth = paint.getStrokeWidth();
    paint.setStrokeWidth(outlineWidth);
    paint.setStyle(Paint.Style.STROKE);
    drawTextCentered(message, w, h);
    paint.setColor(textColor.argb);
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(originalWidth);
    drawTextCentered(message, w, h);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  /**
   * Centres on (w, h) using half sizes by shift: a 31-pixel-wide image starts 15 pixels left of w.
   */
  public final void drawImageCenteredFlipped(
                      SpriteImage image,
                      int w,
                      int h,
                      boolean flipX,
                      boolean flipY) {
    drawImageFlipped(
        image,
        w - (image.getWidth() >> 1),
        h - (image.getHeight() >> 1),
        flipX,
        flipY);
  }
  public final void drawImageCentered(SpriteImage image, int w, int h) {
    drawImage(
        image,
        w - (image.getWidth() >> 1),
        h - (image.getHeight() >> 1));
  }
  public final void scaleCanvas(final double scaleFactor) {
    final float sf = (float) scaleFactor;
    canvas.scale(sf, sf);
  }
  public final void translateCanvas(final double deltaX, final double deltaY) {
    canvas.translate((float) deltaX, (float) deltaY);
  }
  /**
   * rPhi is in radians and is converted because Canvas.rotate takes degrees; the turn is about
   * (rX, rY).
   */
  public final void rotateCanvas(final double rPhi, final double rX, final double rY) {
    canvas.rotate(
                (float) Math.toDegrees(rPhi),
                (float) rX,
                (float) rY);
  }

  /**
   * Clears any shader first, since a set shader would otherwise paint instead of the colour.
   */
  public final void applyColor(Color2 clr) {
    paint.setShader(null);
    paint.setColor(clr.argb);
  }
  public final void applyEffect(ButtonStyle efx) {
    efx.textStyle.applyTo(paint);
  }
  /**
   * Sets opaque black so the paint alpha is full while the shader supplies the colour; a null
   * payload leaves a plain black fill.
   */
  public final void setShaderFill(ApiDropPayload shader) {
    paint.setColor(Color.rgb(0, 0, 0));
    paint.setShader(null == shader ? null : shader.getShader());
  }
  public final void setStrokeWidth(float strokeWidth) {
    paint.setStrokeWidth(strokeWidth);
  }
  /**
   * FontMetrics ascent is negative above the baseline, so it is negated to a positive pixel count.
   */
  public final int getAscent() {
    return -(int) paint.getFontMetrics().ascent;
  }
  public final int getDescent() {
    return (int) paint.getFontMetrics().descent;
  }
  public final int getTextHeight() {
    Paint.FontMetrics fm = paint.getFontMetrics();
    return (int)( fm.bottom - fm.top );
  }
  public final int measureTextWidth(String message) {
    return (int) paint.measureText(message);
  }
  /**
   * Restores the width saved by the latest pushStrokeWidth; with nothing pushed it only logs and
   * keeps the current width.
   */
  public final void popStrokeWidth() {
    if (strokeStack.size() > 0)
      paint.setStrokeWidth((Float) strokeStack.remove( strokeStack.size()-1 ));
    else Log.d("valrevex", "stroke array is empty");
  }
  public final void pushStrokeWidth() {
    strokeStack.add(paint.getStrokeWidth());
  }
  /**
   * Worked colours: bevel 0 gives a light grey of 127 with a dark of 127·3/4 = 95; bevel 1 gives
   * 255 and 191; bevel 2 clamps 255+30 to 255, giving yellow (255,255,0) and dark (191,191,0).
   */
  public final void drawBevelBox(int x, int y, int w, int h, final int bevel) {

    // bevel 1 draws a bright grey frame, bevel 2 a yellow one, anything else a dim grey one
    boolean active = false;
    boolean highlighted = false;
    if (bevel == 1) {
      active = true;
    } else if (bevel == 2) {
      highlighted = true;
    }

    final int factor = (int) 30.0;
    int light_value = (!active && !highlighted) ? 127 : 255;
    int light;
    int dark;
    if (!active && highlighted) {
      int yellow = light_value + factor;
      if (yellow > 255)
        yellow = 255;
      if (yellow < 0)
        yellow = 0;
      light = Color.rgb(yellow, yellow, 0);
      int shade = yellow * 3 / 4;
      dark = Color.rgb(shade, shade, 0);
    } else {
      light = Color.rgb(light_value, light_value, light_value);
      int shade = light_value * 3 / 4;
      dark = Color.rgb(shade, shade, shade);
    }

    // A 4-pixel light frame is drawn first, then 2-pixel dark rings just outside and just inside
    // it form the bevel edges; the stroke width is restored, but the paint colour stays dark.
    final float corners = 4;
    float originalWidth = paint.getStrokeWidth();
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(corners);
    paint.setColor(light);
    int right = w + x;
    int bottom = h + y;
    canvas.drawRoundRect(
                  new RectF(x, y, right, bottom),
                  corners,
                  corners,
                  paint);
    paint.setStrokeWidth(2.f);
    paint.setColor(dark);
    canvas.drawRoundRect(
                  new RectF(x-2, y-2, right+1, bottom+1),
                  corners,
                  corners,
                  paint);
    canvas.drawRoundRect(
                  new RectF(x+2, y+2, right-1, bottom-1),
                  corners,
                  corners,
                  paint);
    paint.setStrokeWidth(originalWidth);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
  /**
   * Saves the current matrix; popMatrix sets back the latest one, and popping an empty stack only
   * logs.
   */
  public final void pushMatrix() {
    Matrix matr = canvas.getMatrix();
    matrixStack.add(matr);
  }
  public final void popMatrix() {
    if (0 < matrixStack.size())
      canvas.setMatrix(
          (Matrix) matrixStack.remove( matrixStack.size()-1 ));
    else Log.d("valrevex", "transform array is empty");
  }

  /**
   * Pairs with saveAndClip: each restore undoes one save, removing that clip along with any
   * transform made since.
   */
  public final void restoreCanvas() {
    canvas.restore();
  }
  /**
   * The clip rectangle is given as an origin plus a size; drawing outside it is discarded until
   * restoreCanvas.
   */
  public final void saveAndClip(int x, int y, int w, int h) {
    canvas.save();
    canvas.clipRect(x, y, x+w, y+h);
  }
}
