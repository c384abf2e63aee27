package com.gallatia.casino.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Displays one dialog at a time. Any others wait in the hidden stack group in the order they were
 * added.
 */
public class StackableDialogGroup extends Group {
	private Group stack = new Group();

	@Override
	public void act(float delta) {
		// show the next waiting dialog once the current one is gone
		if (this.getChildren().size == 0 && stack.getChildren().size > 0) {
			this.addActor(stack.getChildren().first());
		}
		
		super.act(delta);
	}

	@Override
	public void addActor(Actor a) {
		// Shown at once only when nothing is on display, otherwise queued.
		if (this.getChildren().size == 0) {
			super.addActor(a);
		}
		else {
			stack.addActor(a);
		}
	}
	
	/**
	 * Compares by identity across both shown and waiting dialogs.
	 */
	public boolean isDialogExist(UglyDialog d) {
		return this.getChildren().indexOf(d, true) != -1
				|| this.stack.getChildren().indexOf(d, true) != -1;
	}
	
	public boolean isDialogExist(Class<? extends UglyDialog> c) {
		for (Actor a : this.getChildren()) {
			if (c.isInstance(a)) {
				return true;
			}
		}
		for (Actor a : this.stack.getChildren()) {
			if (c.isInstance(a)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only while a dialog is on display. Waiting dialogs alone do not count.
	 */
	public boolean isDialogStatus(){
		if(this.getChildren().size==0) return false;
		return true;
	}
}
