// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The emoji input filter of a text view: nothing here processes emoji, so it keeps the text typed.
package emoji.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

public class EmojiInputFilter implements InputFilter {
	public final TextView view;
	public EmojiInputFilter(TextView view) { this.view = view; }
	@Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) { return null; }
}
