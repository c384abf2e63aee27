/*
 * A Group with transform disabled, so its own scale and rotation are not applied when drawing.
 */
package com.gallatia.casino.common;

import com.badlogic.gdx.scenes.scene2d.Group;

public class xGroup extends Group {
    public xGroup() {
        super();
        setTransform(false);
    }
}
