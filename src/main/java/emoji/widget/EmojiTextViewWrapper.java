/*
 * Passes filter, all-caps and enable calls to an EmojiTextViewHelper only when j_2.k is non-null.
 * Otherwise filters come back unchanged and all-caps is ignored.
 */
package emoji.widget;

import app.reflect.Logger;

import android.text.InputFilter;
import android.widget.TextView;

public final class EmojiTextViewWrapper extends Logger {

	public final EmojiTextViewHelper helper;

	public EmojiTextViewWrapper(TextView textView) {
		super(0);
		this.helper = new EmojiTextViewHelper(textView);
	}

	@Override
	public final InputFilter[] getFilters(InputFilter[] filters) {
		return ((androidx.emoji2.text.j_2.k != null ? 1 : 0) ^ 1) != 0 ? filters : this.helper.getFilters(filters);
	}

	@Override
	public final void setAllCaps(boolean allCapsEnabled) {
		if (!(((androidx.emoji2.text.j_2.k != null ? 1 : 0) ^ 1) != 0)) {
			helper.setAllCaps(allCapsEnabled);
		}

	}

	@Override
	public final void setEnabled(boolean enabled) {
		// When j_2.k is null, only the flag is stored and the view's transformation and filters
		// are left untouched.
		if (((androidx.emoji2.text.j_2.k != null ? 1 : 0) ^ 1) != 0) {
			this.helper.enabled = enabled;
		} else {
			this.helper.setEnabled(enabled);
		}

	}
}
