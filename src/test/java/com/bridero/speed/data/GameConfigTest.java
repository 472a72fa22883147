package com.bridero.speed.data;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(com.bridero.speed.AppTestRunner.class)
public class GameConfigTest {
	/** The race's lottery: gold prizes of 10000, 15000 or 20000 and item prizes of 1 to 3, each by its odds. */
	@Test
	public void theLotteryPaysEveryAmountOfItsType() {
		Set<Integer> gold = new HashSet<Integer>(), items = new HashSet<Integer>();
		for (int i = 0; i < 1000; i++) {
			int[] award = GameConfig.instance().calcRandomLotteryAward();
			if (award[0] == 0)
				gold.add(award[1]);
			else if (award[0] > 1)
				items.add(award[1]);
		}
		assertEquals(Set.of(10000, 15000, 20000), gold);
		assertEquals(Set.of(1, 2, 3), items);
	}
}
