/*
 * Places the reel machine's rect using 800x480 layout values scaled to the actual screen size.
 */
package com.gallatia.casino.slot.stage.unicorn;

import com.badlogic.gdx.Gdx;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Machine;

public class UnicornMachine extends Machine {
	public UnicornMachine(PlaySlotScreen screen) {
		super(screen);
		// On a 1600x960 screen, for example, the first value is 1600 * 110 / 800 = 220.
		rect.set(Gdx.graphics.getWidth() * 110 / 800, Gdx.graphics.getHeight() * 90 / 480, Gdx.graphics.getWidth()
				* 595 / 800, Gdx.graphics.getHeight() * 313 / 480);
	}
}
