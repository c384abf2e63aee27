/*
 * Sets the Golden Princess reel area by scaling an 800 by 480 layout to the screen; on an 800 by
 * 480 screen it is x 110, y 76, 595 by 317.
 */
package com.gallatia.casino.slot.stage.princess;

import com.badlogic.gdx.Gdx;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Machine;

public class PrincessMachine extends Machine {
    public PrincessMachine(PlaySlotScreen screen) {
        super(screen);
        // Uses rect.set, so it relies on super(screen) leaving rect non-null.
        rect.set(110 * Gdx.graphics.getWidth() / 800, 76 * Gdx.graphics.getHeight() / 480, 595 * Gdx.graphics.getWidth() / 800, 317 * Gdx.graphics.getHeight() / 480);
    }
}
