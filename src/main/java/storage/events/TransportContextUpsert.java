/*
 * Sets the next request time for one backend and priority in transport_contexts. It updates any
 * matching rows first, and when none matched it inserts a row with backend_name, priority and
 * next_request_ms. Priority is stored as the integer from PriorityMapping.toValue in both the
 * filter and the insert, so the two always agree.
 */
package storage.events;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.priority.PriorityMapping;

public final class TransportContextUpsert implements SqliteFunction {
    public final long nextRequestMs;
    public final transport.TransportContext transportContext;

    public TransportContextUpsert(long nextRequestMs, transport.TransportContext transportContext) {
        this.nextRequestMs = nextRequestMs;
        this.transportContext = transportContext;
    }

    @Override
    public final Object apply(Object obj) {
        SQLiteDatabase db = (SQLiteDatabase) obj;
        ContentValues values = new ContentValues();
        values.put("next_request_ms", Long.valueOf(this.nextRequestMs));
        // Where arguments must be strings, so the mapped priority is passed as its decimal text.
        int updated = db.update("transport_contexts", values, "backend_name = ? and priority = ?", new String[] {this.transportContext.backendName, String.valueOf(PriorityMapping.toValue(this.transportContext.priority))});
        // No row updated means none exists yet, so the same values get the key columns added and
        // are inserted.
        if (updated < 1) {
            values.put("backend_name", this.transportContext.backendName);
            values.put("priority", Integer.valueOf(PriorityMapping.toValue(this.transportContext.priority)));
            db.insert("transport_contexts", null, values);
        }
        // The function has no result; callers receive null.
        return null;
    }
}
