/*
 * Places the dragon stage's reel area by scaling a rectangle laid out for an 800x480 screen to the
 * actual display.
 */
package com.gallatia.casino.slot.stage.dragon;

import com.badlogic.gdx.Gdx;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Machine;

public class DragonMachine extends Machine {

	public DragonMachine(PlaySlotScreen slotScreen) {
		super(slotScreen);
		// On a 1600x960 display, x becomes 1600*110/800 = 220 and y becomes 150; integer division
		// truncates any fraction.
		rect.set(Gdx.graphics.getWidth()*110/800,Gdx.graphics.getHeight()*75/480,
				Gdx.graphics.getWidth()*595/800,Gdx.graphics.getHeight()*322/480);
	}

}
