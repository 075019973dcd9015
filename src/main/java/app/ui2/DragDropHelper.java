/*
 * Hands the data of a drag-and-drop event to DropReceiver, either into a TextView at the character
 * under the drop point or into any View as a whole. Both methods first request drag permissions
 * from the activity, then wrap the event's ClipData in a payload built for the platform level, and
 * always return true.
 */
package app.ui2;

import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

public abstract class DragDropHelper {
    public static boolean dropTextIntoView(DragEvent dragEvent, TextView textView, Activity activity) {
        // This is requested before the receiver runs so that content URIs carried by the drag can
        // be read while the content is handled.
        activity.requestDragAndDropPermissions(dragEvent);
        // Converts the drop coordinates into a character offset; placing the selection there makes
        // the receiver insert at the drop point.
        int prevPosition = textView.getOffsetForPosition(dragEvent.getX(), dragEvent.getY());
        // The batch groups the insertion into one edit, and finally guarantees the matching
        // endBatchEdit even if the receiver throws.
        textView.beginBatchEdit();
        try {
            Spannable text = ((Spannable) textView.getText());
            Selection.setSelection(text, prevPosition);
            ClipData clipData = dragEvent.getClipData();
            app.content.DropPayload payload;
            // Platform 31 and above uses ApiDropPayload, while older ones fill LegacyDropPayload's
            // fields; both carry the same clip and flags, and receiveContent gets the built
            // result.
            if (Build.VERSION.SDK_INT >= 31) {
                payload = new app.payload.ApiDropPayload(clipData, 3);
            } else {
                app.content.LegacyDropPayload payload2 = new app.content.LegacyDropPayload();
                payload = payload2;
                payload2.clip = clipData;
                payload2.flags = 3;
            }
            app.content.DropReceiver.receiveContent(textView, payload.build());
        } finally {
            textView.endBatchEdit();
        }
        return true;
    }

    public static boolean dropIntoView(DragEvent dragEvent, View view, Activity activity) {
        activity.requestDragAndDropPermissions(dragEvent);
        ClipData clipData = dragEvent.getClipData();
        app.content.DropPayload payload;
        if (Build.VERSION.SDK_INT >= 31) {
            payload = new app.payload.ApiDropPayload(clipData, 3);
        } else {
            app.content.LegacyDropPayload payload2 = new app.content.LegacyDropPayload();
            payload = payload2;
            payload2.clip = clipData;
            payload2.flags = 3;
        }
        app.content.DropReceiver.receiveContent(view, payload.build());
        return true;
    }
}
