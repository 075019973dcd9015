/*
 * Turns emoji processing on or off for one TextView by keeping its transformation method and input
 * filter array in step with the enabled flag. setEnabled stores the flag, then wraps or unwraps
 * the transformation and rebuilds the filters, so state should change through it rather than
 * through the field. When enabled, this helper's own EmojiInputFilter is present and the
 * transformation is wrapped. When disabled, every EmojiInputFilter is removed and the wrapped
 * method is restored.
 */
package emoji.widget;

import app.reflect.Logger;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewHelper extends Logger {

	public final EmojiInputFilter filter;
	public boolean enabled;
	public final TextView view;

	public EmojiTextViewHelper(TextView textView) {
		super(0);
		this.view = textView;
		this.enabled = true;
		this.filter = new EmojiInputFilter(textView);
	}

	public final void updateTransformation() {
		TransformationMethod method = view.getTransformationMethod();
		TextView textView = this.view;
		if (enabled) {
			// Password transformations are left as they are, and a method that is already wrapped
			// is not wrapped twice.
			if (!(method instanceof EmojiTransformationMethod) && !(method instanceof PasswordTransformationMethod)) {
				method = new EmojiTransformationMethod(method);
			}
		} else if (method instanceof EmojiTransformationMethod) {
			method = ((EmojiTransformationMethod) method).wrapped;
		}

		textView.setTransformationMethod(method);
	}

	@Override
	public final InputFilter[] getFilters(InputFilter[] filters) {
		int count;
		if (!this.enabled) {
			// Positions of EmojiInputFilter entries are stored as keys so the copy loop can skip
			// them.
			SparseArray emojiFilters = new SparseArray<>(1);

			for (count = 0; count < filters.length; ++count) {
				InputFilter current = filters[count];
				if (current instanceof EmojiInputFilter) {
					emojiFilters.put(count, current);
				}
			}

			if (emojiFilters.size() == 0) {
				// With no matches, the same array is returned rather than a copy.
				return filters;
			} else {
				count = filters.length;
				// For example, three filters with an emoji filter at index 1 give a two-slot array
				// holding entries 0 and 2.
				InputFilter[] result = new InputFilter[filters.length - emojiFilters.size()];

				int index = 0;

				for (int next = 0; index < count; ++index) {
					if (emojiFilters.indexOfKey(index) < 0) {
						result[next] = filters[index];
						++next;
					}
				}

				return result;
			}
		} else {
			count = filters.length;

			int index;
			for (index = 0; index < count; ++index) {
				// The check uses identity, so only this helper's own filter stops the append; an
				// EmojiInputFilter from another instance does not.
				if (filters[index] == this.filter) {
					return filters;
				}
			}

			InputFilter[] result = new InputFilter[filters.length + 1];
			System.arraycopy(filters, 0, result, 0, count);
			result[count] = this.filter;
			return result;
		}
	}

	@Override
	public final void setAllCaps(boolean allCapsEnabled) {
		// Turning all-caps on reapplies the transformation according to the enabled flag. Turning
		// it off changes nothing.
		if (allCapsEnabled) {
			updateTransformation();
		}

	}

	@Override
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		updateTransformation();
		TextView textView = this.view;
		textView.setFilters(this.getFilters(textView.getFilters()));
	}
}
