/*
 * Request-and-reply exchange: sends one Message and returns the reply.
 */
package com.gallatia.util.network;

public interface ShortConnection {	
	public Message call(Message m);
}
