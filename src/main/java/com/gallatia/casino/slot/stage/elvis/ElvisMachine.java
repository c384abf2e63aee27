/*
 * Slot machine actor for the Elvis stage, with bounds scaled from an 800x480 layout to the current
 * screen.
 */
package com.gallatia.casino.slot.stage.elvis;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Machine;

public class ElvisMachine extends Machine {

	public ElvisMachine(PlaySlotScreen play) {
		super(play);

		// Integer math: on a 1600x960 screen this gives x 220, y 176, width 1190, height 618.
		rect = new Rectangle(Gdx.graphics.getWidth() * 110 / 800, Gdx.graphics.getHeight() * 88 / 480, Gdx.graphics.getWidth() * 595 / 800, Gdx.graphics.getHeight() * 309 / 480);
	}

}
