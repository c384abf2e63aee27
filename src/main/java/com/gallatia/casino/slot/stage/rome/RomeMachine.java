/*
 * Scales a rectangle laid out in 800x480 design units to the actual screen size and stores it in
 * the inherited rect.
 */
package com.gallatia.casino.slot.stage.rome;

import com.badlogic.gdx.Gdx;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Machine;

public class RomeMachine extends Machine {

    public RomeMachine(PlaySlotScreen screen) {
        super(screen);
        
        // Integer scaling: on a 1600x960 screen the values become 220, 180, 1190 and 638.
        rect.set(Gdx.graphics.getWidth()*110/800, 
                Gdx.graphics.getHeight()*90/480,
                Gdx.graphics.getWidth()*595/800,
                Gdx.graphics.getHeight()*319/480);
    }

}
