package app.draw;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// A thread-safe list of components
public final class ComponentList {
	public final List items;
	
	// Constructor
	public ComponentList() {
		// Each single call is synchronized, but any loop over size() and get() is not atomic.
		items = Collections.synchronizedList(new ArrayList());
	}
	
	// Adds the component
	public final void add(Object v) {
		items.add(v);
	}

	// Deletes the component group
	public final void clear() {
		items.clear();
	}
	
	// Gets values
	public final Object get(int index) {
		Object r;
		// An out-of-range index returns null, so callers must handle null.
		try { r = items.get(index); }
		catch (Exception e) { r = null; }  // Ignores index out of bounds
		return r;
	}
	// Inserts the given value at the given index
	public final void insert(int index, Object value) {
		items.add(index, value);
	}

	// Removes the item
	public final Object remove(Object value) {
		// Removes the first equal item. Returns null if nothing matched.
		return items.remove(value) ? value : null;
	}

	// Removes the item at the given index
	public final void removeAt(int index) {
		items.remove(index);
	}
}
