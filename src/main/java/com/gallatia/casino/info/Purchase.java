/*
 * Parses six prices and six free amounts from two JSON arrays, stopping at the first failure and
 * leaving later slots unchanged.
 */
package com.gallatia.casino.info;

import org.json.simple.JSONArray;

public class Purchase {
	public static long[] prices = new long[6];
	public static long[] free = new long[6];
	
	public static void decode(Object _prices, Object _frees) {
		for (int i = 0; i < 6; i++) {
			try {
				prices[i] = (Long) ((JSONArray)_prices).get(i);
				free[i] = (Long) ((JSONArray)_frees).get(i);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		
	}
}
