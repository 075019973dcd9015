package app.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class RandomSourceTest {
	private static Set<Integer> draws(java.util.function.IntSupplier roll) {
		Set<Integer> seen = new HashSet<>();
		for (int i = 0; i < 2000; i++) seen.add(roll.getAsInt());
		return seen;
	}

	@Test
	public void betweenIncludesBothEndsAndBelowExcludesTheBound() {
		RandomSource random = new RandomSource(0);
		assertEquals(Set.of(2, 3, 4), draws(() -> random.nextBetween(2, 4)));
		assertEquals(Set.of(-1, 0, 1), draws(() -> random.nextSpread(1)));
		assertEquals(Set.of(0, 1, 2), draws(() -> random.nextBelow(3)));
		assertEquals(Set.of(2, 3), draws(() -> random.nextInt(2, 4)));
	}

	@Test
	public void twoSourcesDoNotRepeatEachOther() {
		RandomSource first = new RandomSource(0);
		RandomSource second = new RandomSource(0);
		boolean differ = false;
		for (int i = 0; i < 20 && !differ; i++) differ = first.nextInt(1000000) != second.nextInt(1000000);
		assertTrue(differ);
	}
}
