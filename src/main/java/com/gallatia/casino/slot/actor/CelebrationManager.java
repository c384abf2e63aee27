/*
 * Keeps a list of effects and, on request, fires or ends all of them while moving the machine
 * actor after or before the screen's last-position actor in the stage's actor list. Both public
 * methods queue a run action on this actor, so they take effect on its next act, not at once.
 */
package com.gallatia.casino.slot.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.effect.Effect;

import java.util.ArrayList;

public class CelebrationManager extends Actor {

	ArrayList<Effect> effects = new ArrayList<Effect>();
	PlaySlotScreen screen;

	public CelebrationManager(PlaySlotScreen screen) {
		this.screen = screen;
	}

	public void addEffect(Effect effect) {
		effects.add(effect);
	}

	public static final int Normal = 0;

	public void celebrate(final int mode) {
		addAction(Actions.run(new Runnable() {
			@Override
			public void run() {
				swap_machine_and_last(true);
				for (Effect e : effects) {
					e.terminate();
					e.fire(mode);
				}

			}
		}));
	}

	public void stopCelebration() {
		addAction(Actions.run(new Runnable() {
			@Override
			public void run() {
				swap_machine_and_last(false);
				for (Effect e : effects) {
					e.terminate();
				}
			}
		}));
	}

	/**
	 * true puts the machine after the marker, so it draws on top; false puts it before. An order
	 * that is already right is left as it is.
	 */
	private void swap_machine_and_last(boolean direction) {
		int machine_order = screen.getStage().getActors().indexOf(screen.getMachine(), true);
		int last_order = screen.getStage().getActors().indexOf(screen.getLastPosition(), true);
		if ((machine_order < last_order && direction) || (machine_order > last_order && !direction)) {
			screen.getStage().getActors().swap(machine_order, last_order);
		}
	}

}
