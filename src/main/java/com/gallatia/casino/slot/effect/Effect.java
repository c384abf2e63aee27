/*
 * Contract for effects started with a level and stopped early.
 */
package com.gallatia.casino.slot.effect;

public interface Effect {
	public void fire(int level);
	public void terminate();
}
