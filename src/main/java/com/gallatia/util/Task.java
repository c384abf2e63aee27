/*
 * Single-method contract shared by SyncTask and AsyncTask, taking one input.
 */
package com.gallatia.util;

public interface Task<T> {
	public void execute( T variable );
}
