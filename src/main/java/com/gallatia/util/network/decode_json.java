/*
 * Single-method conversion from one object to another.
 */
package com.gallatia.util.network;

public interface decode_json {
	public Object decode(Object obj);
}
