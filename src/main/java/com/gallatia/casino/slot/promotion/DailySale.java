/*
 * Holds one daily sale's terms in static fields. set_time_left stores them along with the moment
 * they arrived. is_sale_over counts the seconds that have passed since then against the stored
 * time left.
 */
package com.gallatia.casino.slot.promotion;

public class DailySale {

	private static long time_left;
	private static long price;
	private static long money;
	private static long free;
	
	private static long time_recieve;
	
	public static void set_time_left(long t_left, long gold_price, long gold_money, long f) {
		
		time_left = t_left;
		price = gold_price;
		money = gold_money;
		free = f;
		
		// is_sale_over measures elapsed time from this stamp, so before the first set_time_left
		// call the elapsed time is counted from zero.
		time_recieve = System.currentTimeMillis();
	}

	public static long get_time_left() {
		return time_left;
	}

	public static long get_price() {
		return price;
	}

	public static long get_money() {
		return money;
	}
	
	public static long get_time_receive() {
		return time_recieve;
	}

	public static long get_free() {
		return free;
	}

	public static boolean is_sale_over() {
		
		final long now = System.currentTimeMillis();
		
		// Elapsed milliseconds are cut down to whole seconds. For example, with time_left 60 and
		// 61,500 ms passed, 60 - 61 = -1, so the sale is over.
		if ((time_left - (now - time_recieve)/1000) <= 0)
			return true;
		
		return false;
	}
	
}
