/*
 * Callbacks and operations for a persistent connection that exchanges Messages.
 */
package com.gallatia.util.network;

public interface LongConnection {
	public boolean connect();
	public void onResponse(Message m);
	public void onLostConn();
	
	public boolean isConnected();
	public void close();
	public void cast(Message m);
}
