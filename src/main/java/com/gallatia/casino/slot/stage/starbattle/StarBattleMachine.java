/*
 * Positions the ordinary Star Battle reel machine on the screen, scaling its area from an 800×480
 * layout to the current window size.
 */
package com.gallatia.casino.slot.stage.starbattle;

import com.badlogic.gdx.Gdx;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Machine;

public class StarBattleMachine extends Machine{

	public StarBattleMachine(PlaySlotScreen slotScreen) {
		super(slotScreen);
		// Each value multiplies before dividing so integer division keeps precision; on a 1600×960
		// window this gives 220, 180, 1190 and 614.
		this.rect.set(Gdx.graphics.getWidth()*110/800, Gdx.graphics.getHeight()*90/480, 
				Gdx.graphics.getWidth()*595/800, Gdx.graphics.getHeight()*307/480);
	}

}
