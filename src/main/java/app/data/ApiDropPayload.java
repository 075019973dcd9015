package app.data;

import app.draw.SelectableLabel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Kind 28: a synchronized map (map). Kind 25: a radio group of SelectableLabels, where selecting one
 * releases the others. Built from a stamp: the Calendar of that time.
 */
public final class ApiDropPayload {
	public final int kind;
	public final Object map;
	public final ArrayList<SelectableLabel> labels = new ArrayList<>();
	public Object calendar;

	public ApiDropPayload(int kind) {
		this.kind = kind;
		this.map = new HashMap<Object, Object>();
	}

	public ApiDropPayload(long stamp) {
		this(0);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(stamp);
		calendar = c;
	}

	public final void put(Object key, Object value) {
		synchronized (map) {
			((HashMap<Object, Object>) map).put(key, value);
		}
	}

	// The keys
	public final Object[] toArray() {
		synchronized (map) {
			return ((HashMap<Object, Object>) map).keySet().toArray();
		}
	}

	// Joins the label to the group
	public final void add(SelectableLabel label) {
		labels.add(label);
		label.clickListener = this;
	}

	// The label just pressed stays pressed; the others are released
	public final void onSelected(SelectableLabel label) {
		for (SelectableLabel other : labels) {
			if (other != label) other.pressed = false;
		}
	}
}
