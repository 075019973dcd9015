/*
 * Wraps an editor's InputConnection so that surrounding-text deletion goes first to a ButtonAction
 * helper working on the TextView's editable text. The wrapped connection runs only when the helper
 * returns false. The constructor also writes two emoji-compat extras into the EditorInfo given to
 * the keyboard: a metadata version read from the metadata table, and a replace-all flag set to
 * false. These extras are written only when j_2.k is non-null, the instance's b() returns 1 and
 * outAttrs is present.
 */
package emoji.widget;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import app.emoji.ColorMapper;

import app.config.BillingBuilder;

import app.support.MetadataTable;

import app.metadata.MetadataReader;

import app.action.ButtonAction;

import java.nio.ByteBuffer;

public final class EmojiInputConnection extends InputConnectionWrapper {

	public final TextView view;
	public final ButtonAction helper;

	public EmojiInputConnection(TextView textView, InputConnection ic, EditorInfo outAttrs) {
		super(ic, false);
		this.helper = new ButtonAction(13);
		this.view = textView;

		if (androidx.emoji2.text.j_2.k != null) {
			androidx.emoji2.text.j_2 emojiCompat = androidx.emoji2.text.j_2.a();
			if (emojiCompat.b() == 1 && outAttrs != null) {
				// A new EditorInfo may carry no extras bundle, so one is created before the puts
				// below.
				if (outAttrs.extras == null) {
					outAttrs.extras = new Bundle();
				}
				BillingBuilder emojiCompatConfigurationHelper = emojiCompat.e;
				emojiCompatConfigurationHelper.getClass();
				BaseBundle extras = outAttrs.extras;
				MetadataTable metadata = (MetadataReader) ((ColorMapper) emojiCompatConfigurationHelper.mapper).first;
				int offset = metadata.offset(4);
				// offset(4) gives 0 when the table has no such entry, and the version is then 0.
				// Otherwise the int is read at that offset plus the table's position in its
				// buffer.
				extras.putInt("android.support.text.emoji.emojiCompat_metadataVersion", offset != 0 ? ((ByteBuffer) metadata.buffer).getInt(offset + metadata.position) : 0);
				extras = outAttrs.extras;
				((androidx.emoji2.text.j_2) emojiCompatConfigurationHelper.owner).getClass();
				extras.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
			}
		}
	}

	@Override
	public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
		// If the helper returns true, the wrapped connection is never called. The last argument is
		// false here and true in the code-point variant below.
		return helper.deleteSurrounding(this, view.getEditableText(), beforeLength, afterLength, false) || super.deleteSurroundingText(beforeLength, afterLength);
	}

	@Override
	public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
		return helper.deleteSurrounding(this, view.getEditableText(), beforeLength, afterLength, true) || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
	}
}
