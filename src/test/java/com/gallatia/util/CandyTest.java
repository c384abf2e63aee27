/*
 * Checks the English ordinal suffixes from Candy.integer3order: 11 to 13, and 112, take th, while
 * 21 takes st.
 */
package com.gallatia.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class CandyTest {
	@Test
	public void ordinalsTakeStNdRdThWithElevenToThirteenAsTh() {
		int[] n = {1, 2, 3, 4, 11, 12, 13, 21, 112};
		String[] want = {"1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "112th"};
		for (int i = 0; i < n.length; i++)
			assertEquals(want[i], Candy.integer3order(n[i]));
	}
}
