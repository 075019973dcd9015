/*
 * Checks ComponentList's removals and reads: after add a, add b and insert(0, c) the items are c,
 * a, b. Removing an absent value returns null, removing b returns it, and removeAt(0) drops c,
 * leaving only a; index 5 reads as null rather than throwing.
 */
package app.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ComponentListTest {
	@Test
	public void removesByValueOrIndexAndReadsOutOfRangeAsNull() {
		ComponentList list = new ComponentList();
		list.add("a");
		list.add("b");
		list.insert(0, "c");

		assertNull(list.remove("missing"));
		assertEquals("b", list.remove("b"));
		list.removeAt(0);

		assertEquals(1, list.items.size());
		assertEquals("a", list.get(0));
		assertNull(list.get(5));
	}
}
