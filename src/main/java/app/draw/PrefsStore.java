/*
 * Reads and edits the SharedPreferences held in prefs, which must be set before use. listKeys
 * returns the keys that start with filter, or all keys when filter is null or empty. removeKey
 * stages removals on an editor that is created on first need and then reused.
 */
package app.draw;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

public final class PrefsStore {
    // Returns the saved preference keys
    public final String[] listKeys(String filter) {
        Map<String, ?> map = prefs.getAll();
        ArrayList<String> matches = new ArrayList<>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String key = entry.getKey();
            if (filter == null || filter.equals("") || key.startsWith(filter)) {
                matches.add(key);
            }
        }
        String[] result = new String[matches.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = matches.get(i);
        }
        return result;
    }

    public final void removeKey(String key) {
        if (this.editor == null) this.editor = prefs.edit();
        // This only stages the removal; nothing is stored until the editor is committed or
        // applied.
        this.editor.remove(key);
    }

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
}
