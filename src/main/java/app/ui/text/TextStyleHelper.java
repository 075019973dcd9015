/*
 * Holds a style number, a size number and a target whose kind depends on the constructor: a
 * typeface, a view or a list. A typeface target is applied to a paint as typeface and text size. A
 * view target instead reacts to window insets, where the two numbers act as a base height and
 * extra top padding. The XML constructor reads both numbers as resource ids from styled
 * attributes.
 */
package app.ui.text;

import insets.InsetsCompat;
import insets.InsetsListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import androidx.constraintlayout.widget.ConstraintSet;
import layout.StyleAttrs;

public final class TextStyleHelper implements InsetsListener{

	public int fontStyle;
	public int textSize;
	/**
	 * Each method casts this to the kind it needs, so calls must match the constructor used:
	 * applyTo needs a Typeface, and the insets handler needs a View.
	 */
	public final Object target;

	public void applyTo(Paint text){
		text.setTextSize(this.textSize);
		text.setTypeface(android.graphics.Typeface.create((android.graphics.Typeface) target,this.fontStyle));
	}

	@Override
	public InsetsCompat onApplyWindowInsets( final View view, InsetsCompat windowInsets){
		// Only the top of the returned inset is used, and it feeds both the height and the padding
		// below.
		final int topInset = windowInsets.inner.getInset(7).top;
		final View host = (View) target;
		// A negative style value leaves the height as it is. Otherwise the height is the value
		// plus the top inset, so 56 with an inset of 24 gives 80.
		if ( fontStyle >=0) {
			host.getLayoutParams().height = fontStyle+topInset;
			host
			.setLayoutParams(host.getLayoutParams());
		}
		// The top padding is the inset plus the size value, so 24 and 8 give 32. Left, right and
		// bottom padding are kept.
		host.setPadding( host.getPaddingLeft(), topInset + textSize,
			host.getPaddingRight(), host.getPaddingBottom() );
		return windowInsets;
	}

	public TextStyleHelper(Typeface font,int style,int size){
		this.target = font;
		this.fontStyle = style;
		this.textSize = size;
	}

	public TextStyleHelper(View view,int style,int size){
		this.fontStyle = style;
		this.target = view;
		this.textSize = size;
	}

	@SuppressWarnings("ResourceType")
	public TextStyleHelper(Context host,XmlResourceParser attributeSet){
		target = new ArrayList<Object>();
		// Starting at -1 means the size stays -1 when attribute 1 is not present.
		this.textSize = -1;

		final TypedArray typedArray=host.obtainStyledAttributes(
						Xml.asAttributeSet(attributeSet), StyleAttrs.STATE);
		for ( int i=0; i<typedArray.getIndexCount(); i++ ) {
			final int item=typedArray.getIndex(i);
			if ( item==0 ) {
				// The current field value is the fallback, so a missing resource leaves the style
				// unchanged.
				fontStyle=typedArray.getResourceId(item,fontStyle);
			}
			if ( item==1 ) {
				// Attribute 1 holds a resource id, and only a layout resource is inflated and its
				// constraints cloned into a set.
				textSize=typedArray.getResourceId(item,textSize);
				final String type=host.getResources().getResourceTypeName(textSize);
				host.getResources().getResourceName(textSize);
				if ( "layout".equals(type) ) {
					final ConstraintLayout layout=(ConstraintLayout) LayoutInflater.from(host).inflate(textSize,null);
					final ConstraintSet set=new ConstraintSet();
					set.clone(layout);
				}
			}
		}
		// The typed array is recycled only after the loop, once all of its values have been read.
		typedArray.recycle();
	}
	
}
