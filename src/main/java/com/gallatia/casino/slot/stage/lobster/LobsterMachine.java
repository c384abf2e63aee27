/*
 * Gives the Lobster stage's reel machine a rectangle scaled from an 800x480 layout to the real
 * screen size.
 */
package com.gallatia.casino.slot.stage.lobster;

import com.badlogic.gdx.Gdx;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Machine;

public class LobsterMachine extends Machine {

    public LobsterMachine(PlaySlotScreen screen) {
        super(screen);
        // Integer math; on a 1600x960 screen the arguments become 220, 170, 1190 and 588.
        rect.set(Gdx.graphics.getWidth() * 110 / 800, Gdx.graphics.getHeight() * 85 / 480,
                Gdx.graphics.getWidth() * 595 / 800, Gdx.graphics.getHeight() * 294 / 480);
    }

}
