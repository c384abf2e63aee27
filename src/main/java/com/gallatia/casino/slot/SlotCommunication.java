/*
 * Holds one shared SlotCommunication, created when the class loads and returned by getInstance.
 */
package com.gallatia.casino.slot;

import com.gallatia.util.network.Communication;

public class SlotCommunication extends Communication {
	private static SlotCommunication com = new SlotCommunication();
	public static SlotCommunication getInstance() {
		return com;
	}
}
