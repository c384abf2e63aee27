/*
 * Shared free-spin counters with one slot per stage index from 0 through
 * StageConfiguration.max_stage inclusive.
 */
package com.gallatia.casino.info;

public class FreeSpinTotal {
	public static long[] times = new long[StageConfiguration.max_stage+1];
	public static long[] total = new long[StageConfiguration.max_stage+1];
	public static int stage_to_count_free_spin;
}
