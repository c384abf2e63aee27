/*
 * Shows one Label clipped to a scissor rectangle and, when the text is wider than max_width,
 * scrolls it left at speed units per second. It scrolls until the end of the text is 10 units past
 * the window, holds half a second, jumps back, holds one second, then scrolls again. Text that
 * fits stays centred on the group origin. The group has no parent, so this actor's own position
 * does not move it; lx and ly place it.
 */
package com.gallatia.casino.slot.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public class MovingLabel extends Actor {
	private Label label;
	private Group group = new Group();;
	private float max_width = 60;
	private float label_width;
	private float speed = 15;
	private float acc;
	private boolean is_stop;
	private boolean is_stop2;
	private float acc2;

	protected Rectangle rect;

	public MovingLabel(String string, Label.LabelStyle style, float max_width, Rectangle rect, float lx, float ly) {
		label = new Label(string, style);
		group.setX(lx);
		group.setY(label.getHeight() + ly);
		this.max_width = max_width;
		reset_position();
		this.rect = rect;
		group.addActor(label);
	}

	public void setText(String string) {
		label.setText(string);
		reset_position();
	}

	public void setLabelStyle(Label.LabelStyle style) {
		label.setStyle(style);
	}

	private void reset_position() {
		label_width = label.getPrefWidth();
		if (label_width < max_width)
			label.setX(-label_width / 2);
		else
			label.setX(-max_width / 2);
	}

	@Override
	public void act(float delta) {

		super.act(delta);

		// Text that fits keeps the centred position set by reset_position.
		if (max_width > label_width)
			return;

		if (acc == 0 && is_stop) {
			acc2 += delta;
			if (acc2 > 1) {
				acc2 = 0;
				is_stop = false;
			}
		} else if (acc * speed >= label_width - max_width + 10 && is_stop2) {
			acc2 += delta;
			if (acc2 > 0.5f) {
				acc2 = 0;
				acc = 0;
				is_stop2 = false;
			}
		} else if (acc * speed < label_width - max_width + 10) {
			acc += delta;
		}else{
			is_stop = true;
			is_stop2 = true;
		}
		// At acc 0 the label's left edge sits at the window's left edge, -max_width / 2.
		label.setX(-max_width / 2 - acc * speed);

	}

	@Override
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {
		// Flushing first keeps earlier sprites out of the clip; flushing again before the pop
		// makes the label sprites render while the clip is active. An empty area draws nothing.
		spriteBatch.flush();
		if (ScissorStack.pushScissors(rect)) {
			group.draw(spriteBatch, parentAlpha);
			spriteBatch.flush();
			ScissorStack.popScissors();
		}
	}

}
