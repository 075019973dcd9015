/*
 * Builds and updates a button's background as a RippleDrawable. Its content is an InsetDrawable
 * around a two-layer LayerDrawable, with the stroke layer at index 0 and the background layer at
 * index 1, plus a separate mask shape. updateBackground rebuilds the whole stack from the fields
 * and installs it on the button. getMaterialShape and getRippleShape pull layers back out so that
 * setShapeAppearance and updateColors can change them in place. Until updateBackground has run,
 * rippleDrawable is null and those getters return null.
 */
package ui.shape;

import J.P_2;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import androidx.fragment.app.A_2;

import com.google.android.material.button.MaterialButton;

import java.lang.reflect.Field;

import q1.f_2;
import q1.g_2;
import q1.k_2;
import q1.v_2;

/**
 * カスタムボタンの描画を実現するクラス
 */
public final class ButtonBackgroundHelper {
    public final MaterialButton button;
    /**
     * This shape model is passed to every layer updateBackground creates, and setShapeAppearance
     * pushes a replacement into the layers that already exist.
     */
    public k_2 shapeModel;
    /**
     * The four insets are given to the InsetDrawable. insetTop and insetBottom also shift the
     * button's padding in updatePadding.
     */
    public int insetBottom;
    public int insetTop;

    public ColorStateList backgroundTint;
    public PorterDuff.Mode tintMode;
    public ColorStateList rippleColor;
    public ColorStateList strokeColor;
    public int rippleAlpha;
    public int cornerRadius;

    /**
     * When true, the stroke layer's colour is read from the button through A_2.n; otherwise it is
     * 0.
     */
    public boolean useThemeColor = false;

    /**
     * While set, updatePadding stores the new insets without rebuilding the background.
     */
    public boolean isConfigured = false;
    public boolean isToggleable = false;
    public boolean isChecked;
    public boolean shouldSetBackground = true;

    public int strokeWidth;

    public RippleDrawable rippleDrawable;
    public g_2 rippleMask;

    public ButtonBackgroundHelper(MaterialButton button, k_2 shapeModel) {
        this.button = button;
        this.shapeModel = shapeModel;
    }

    /**
     * Uses layer 2 when there are more than two layers and layer 1 when there are exactly two, and
     * returns null otherwise. A RippleDrawable built from content and a mask, as updateBackground
     * does, has two layers, so this returns the mask.
     */
    public final v_2 getRippleShape() {
        v_2 ret = null;
        if (this.rippleDrawable != null) {
            boolean exists = this.rippleDrawable.getNumberOfLayers() > 1;
            if (exists) {
                var shapeIndex = this.rippleDrawable.getNumberOfLayers() > 2 ? 2 : 1;
                ret = (v_2) this.rippleDrawable.getDrawable(shapeIndex);
            }
        }
        return ret;
    }

    public int insetLeft;
    public int insetRight;

    /**
     * Returns the background layer (index 1) for false and the stroke layer (index 0) for true, or
     * null before any background exists. The casts rely on the layer structure that
     * updateBackground builds.
     */
    public final g_2 getMaterialShape(boolean getStrokeShape) {
        g_2 ret = null;
        if (this.rippleDrawable != null) {
            var isDrawableExists = this.rippleDrawable.getNumberOfLayers() > 0;
            if (isDrawableExists) {
                // レイヤー 0 は InsetDrawable で、その中の LayerDrawable は {枠線用, 背景用} の順
                var drawable = (InsetDrawable) this.rippleDrawable.getDrawable(0);
                var layerDrawable = (LayerDrawable) (drawable.getDrawable());
                var shapeIndex = !getStrokeShape ? 1 : 0;
                ret = (g_2) layerDrawable.getDrawable(shapeIndex);
            }
        }
        return ret;
    }

    /**
     * The model is stored first, so a later updateBackground uses it even when no layers exist
     * yet.
     */
    public final void setShapeAppearance(k_2 shapeModel) {
        this.shapeModel = shapeModel;
        if (this.getMaterialShape(false) != null) {
            this.getMaterialShape(false).setShapeAppearanceModel(shapeModel);
        }
        if (this.getMaterialShape(true) != null) {
            this.getMaterialShape(true).setShapeAppearanceModel(shapeModel);
        }
        if (this.getRippleShape() != null) {
            this.getRippleShape().setShapeAppearanceModel(shapeModel);
        }
    }

    /**
     * Padding is read before the insets change and is then shifted by the difference. For example,
     * top padding 10 with insetTop moving from 4 to 6 becomes 12.
     */
    public final void updatePadding(int newTop, int newBottom) {
        Field field = P_2.a;
        View view = this.button;
        var paddingStart = view.getPaddingStart();
        var paddingTop = view.getPaddingTop();
        var paddingEnd = view.getPaddingEnd();
        var paddingBottom = view.getPaddingBottom();

        var oldTop = this.insetTop;
        var oldBottom = this.insetBottom;

        this.insetBottom = newBottom;
        this.insetTop = newTop;
        if (!this.isConfigured) {
            this.updateBackground();
        }
        view.setPaddingRelative(paddingStart, paddingTop + newTop - oldTop, paddingEnd,
                paddingBottom + newBottom - oldBottom);
    }

    /**
     * The background shape gets the tint, the optional tint mode, the stroke width and the stroke
     * colour. The stroke layer is tinted 0 and gets the same width, with the theme colour or 0 as
     * its colour. The mask is a separate shape built from the same model.
     */
    public final void updateBackground() {
        g_2 newShape = new g_2(this.shapeModel);
        var button = this.button;
        newShape.i(button.getContext());
        C.a_2.h(newShape, this.backgroundTint);
        if (this.tintMode != null) {
            C.a_2.i(newShape, this.tintMode);
        }
        float strokeWidth = this.strokeWidth;
        ColorStateList strokeColor = this.strokeColor;
        g_2 backgroundShape = newShape;
        f_2 baseBackgroundState = backgroundShape.k;

        baseBackgroundState.k = strokeWidth;
        backgroundShape.invalidateSelf();
        // The colours are compared by reference, so a state-change pass runs only when a different
        // ColorStateList object is assigned.
        var sameBackgroundStroke = baseBackgroundState.d == strokeColor;
        if (!sameBackgroundStroke) {
            baseBackgroundState.d = strokeColor;
            backgroundShape.onStateChange(backgroundShape.getState());
        }
        g_2 strokeShape = new g_2(this.shapeModel);
        strokeShape.setTint(0);
        var strokeLayerColor = this.useThemeColor
                ? A_2.n(button, 2130903311)
                : 0;
        f_2 baseStrokeState = strokeShape.k;

        baseStrokeState.k = strokeWidth;
        strokeShape.invalidateSelf();
        ColorStateList strokeLayerColors = ColorStateList.valueOf(strokeLayerColor);
        f_2 strokeState = strokeShape.k;
        var sameStrokeColor = strokeState.d == strokeLayerColors;
        if (!sameStrokeColor) {
            strokeState.d = strokeLayerColors;
            strokeShape.onStateChange(strokeShape.getState());
        }
        this.rippleMask = new g_2(this.shapeModel);
        C.a_2.g(this.rippleMask, -1);
        var rippleColors = o1.a_2.a(this.rippleColor);
        Drawable[] layers = {
            strokeShape, backgroundShape
        };
        LayerDrawable contentLayers = new LayerDrawable(layers);

        var left = this.insetLeft;
        var top = this.insetTop;
        var right = this.insetRight;
        var bottom = this.insetBottom;
        // Only the content is inset; the mask is passed to the RippleDrawable separately and is
        // not wrapped.
        InsetDrawable createdInsetDrawable = new InsetDrawable(contentLayers, left, top, right, bottom);
        this.rippleDrawable = new RippleDrawable(rippleColors, createdInsetDrawable, this.rippleMask);
        this.button.setInternalBackground(this.rippleDrawable);

        // Once the new drawable is installed, the background layer receives rippleAlpha through j
        // and the button's current drawable state, so it starts out matching the button's present
        // state.
        var materialShape = this.getMaterialShape(false);
        if (materialShape != null) {
            materialShape.j(this.rippleAlpha);
            materialShape.setState(this.button.getDrawableState());
        }
    }

    /**
     * Reapplies the stroke width and colours to the existing layers without rebuilding them. It
     * does nothing before updateBackground has run, and the stroke layer is updated only when a
     * background layer exists.
     */
    public final void updateColors() {
        g_2 backgroundShape = this.getMaterialShape(false);
        g_2 strokeShape = this.getMaterialShape(true);
        if (backgroundShape != null) {
            float strokeWidth = this.strokeWidth;
            var strokeColor = this.strokeColor;
            f_2 baseState = backgroundShape.k;

            baseState.k = strokeWidth;
            backgroundShape.invalidateSelf();
            var sameBackgroundStroke = baseState.d == strokeColor;
            if (!sameBackgroundStroke) {
                baseState.d = strokeColor;
                backgroundShape.onStateChange(backgroundShape.getState());
            }
            var hasStrokeLayer = strokeShape != null;
            if (hasStrokeLayer) {
                var strokeColorValue = this.useThemeColor
                        ? A_2.n(this.button, 2130903311)
                        : 0;

                f_2 strokeBaseState = strokeShape.k;

                strokeBaseState.k = strokeWidth;
                strokeShape.invalidateSelf();
                ColorStateList strokeLayerColors = ColorStateList.valueOf(strokeColorValue);
                f_2 strokeState = strokeShape.k;
                var sameStrokeColor = strokeState.d == strokeLayerColors;
                if (!sameStrokeColor) {
                    strokeState.d = strokeLayerColors;
                    strokeShape.onStateChange(strokeShape.getState());
                }
            }
        }
    }
}
