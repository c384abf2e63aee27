/*
 * Sizes the nature reel area as fixed fractions of the screen.
 */
package com.gallatia.casino.slot.stage.nature;

import com.badlogic.gdx.Gdx;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Machine;

public class NatureMachine extends Machine {

	public NatureMachine(PlaySlotScreen screen) {
		super(screen);
		// These fractions scale an 800x480 layout; on a 1600x960 screen the values are 220, 172,
		// 1190 and 634.
		this.rect.set(Gdx.graphics.getWidth() * 110 / 800, Gdx.graphics.getHeight() * 86 / 480,
				Gdx.graphics.getWidth() * 595 / 800, Gdx.graphics.getHeight() * 317 / 480);
	}

}
