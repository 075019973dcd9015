// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A shape drawable: fills its bounds in its tint and strokes them in its stroke colour.
package q1;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class g_2 extends Drawable implements v_2 {
	public final f_2 k = new f_2();
	public k_2 model;
	public Context context;
	public int elevation;
	public ColorStateList tint;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public g_2(k_2 model) { this.model = model; }
	public void i(Context context) { this.context = context; }
	public void j(int elevation) { this.elevation = elevation; }
	@Override public void setShapeAppearanceModel(k_2 model) { this.model = model; invalidateSelf(); }
	@Override public void setTintList(ColorStateList tint) { this.tint = tint; invalidateSelf(); }
	@Override public boolean onStateChange(int[] state) { invalidateSelf(); return true; }
	@Override public boolean isStateful() { return true; }
	@Override public void draw(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(tint == null ? 0 : tint.getColorForState(getState(), tint.getDefaultColor()));
		canvas.drawRect(getBounds(), paint);
		if (k.k > 0 && k.d != null) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(k.k);
			paint.setColor(k.d.getColorForState(getState(), k.d.getDefaultColor()));
			canvas.drawRect(getBounds(), paint);
		}
	}
	@Override public void setAlpha(int alpha) { paint.setAlpha(alpha); }
	@Override public void setColorFilter(ColorFilter filter) { paint.setColorFilter(filter); }
	@Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
