/*
 * Moves an actor sideways by a set distance along a parabolic arc whose peak is half the
 * distance's magnitude, ending at its starting height; begin() records the start point and
 * update() recomputes the position from the completion fraction each frame.
 */
package com.gallatia.casino.slot.stage.tycoon;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class JumpAction extends TemporalAction {
	private float distance;
	private float startX;
	private float startY;
	private float nowX;
	private float nowY;

	@Override
	protected void begin() {
		this.startX = this.actor.getX();
		this.startY = this.actor.getY();
	}

	@Override
	protected void update(float percent) {

		this.nowX = (percent - 0.5f) * this.distance;
		// Example: distance 80 at percent 0.5 gives nowX 0 and nowY 40, while percent 0 or 1 gives
		// nowX ±40 and nowY 0; a negative distance is flipped here so the arc still rises.
		this.nowY = -this.nowX * this.nowX * 2 / this.distance + this.distance / 2;
		if (this.distance < 0) {
			this.nowY = -this.nowY;
		}
		this.actor.setPosition(this.startX + this.distance / 2 + this.nowX, this.startY + this.nowY);
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	/**
	 * 根据X方向距离和时间构造跳跃移动action，最高点为距离的一半
	 */
	public static JumpAction getAction(float distance, float duration) {
		JumpAction action = Actions.action(JumpAction.class);
		action.setDistance(distance);
		action.setDuration(duration);
		return action;
	}

}
