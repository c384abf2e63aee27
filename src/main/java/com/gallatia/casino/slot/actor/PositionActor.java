/*
 * Adds nothing to Actor; an instance holds only the position, size and place in a parent that
 * every Actor has.
 */
package com.gallatia.casino.slot.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class PositionActor extends Actor {
}
