package com.gallatia.util;

public class Candy {
	// English ordinal of n: 1st, 2nd, 3rd, 4th ... 11th, 12th, 13th ... 21st
	public static String integer3order(int n) {
		int tens = n % 100;
		if (tens >= 11 && tens <= 13)
			return n + "th";
		switch (n % 10) {
		case 1:
			return n + "st";
		case 2:
			return n + "nd";
		case 3:
			return n + "rd";
		default:
			return n + "th";
		}
	}
}
