/*
 * Two parallel 12-entry static tables, a long multiplier and an int type from 0 to 2 per position,
 * filled once when the class loads.
 */
package com.gallatia.casino.info;

public class TimeBonus {
    public static long[] bonusMultiplier;
    public static int[] bonusType;

    static {
        TimeBonus.bonusMultiplier = new long[]{50L, 1000L, 100L, 500L, 160L, 300L, 200L, 240L, 80L, 600L, 120L, 400L};
        TimeBonus.bonusType = new int[]{0, 2, 0, 1, 0, 1, 1, 1, 0, 2, 0, 1};
    }
}
