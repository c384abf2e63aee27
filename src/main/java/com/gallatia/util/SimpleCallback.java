/*
 * Callback base with no-op overloads; callers override only the form they use.
 */
package com.gallatia.util;

public class SimpleCallback {
	
	public void onCall() {}
	public void onCall( String args ) {}
	public void onCall( String[] args ) {}
	public void onCall( String[][] args ) {}
}
