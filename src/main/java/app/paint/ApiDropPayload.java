/*
 * Wraps an Android gradient shader built from Color2 stops, taking radial or linear form by
 * constructor.
 */
package app.paint;

import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import app.draw.Color2;

/** A gradient fill for PaintCanvas.setShaderFill: radial from a centre, or linear between two points. */
public final class ApiDropPayload {
	public final Shader shader;

	public ApiDropPayload(float centerX, float centerY, float radius, float[] stops, Color2[] colors) {
		// stops and colors go to the gradient in matching order. CLAMP repeats the end colours
		// beyond the edges.
		shader = new RadialGradient(centerX, centerY, radius, argb(colors), stops, Shader.TileMode.CLAMP);
	}

	public ApiDropPayload(float x0, float y0, float x1, float y1, float[] stops, Color2[] colors) {
		shader = new LinearGradient(x0, y0, x1, y1, argb(colors), stops, Shader.TileMode.CLAMP);
	}

	private static int[] argb(Color2[] colors) {
		int[] values = new int[colors.length];
		// Each colour is passed on as its packed ARGB int.
		for (int i = 0; i < colors.length; i++) values[i] = colors[i].argb;
		return values;
	}

	public final Shader getShader() {
		return shader;
	}
}
