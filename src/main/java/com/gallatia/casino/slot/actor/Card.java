/*
 * Displays one reel symbol of a slot machine as a scene2d image that scrolls downward, jumps back
 * up by 525 (five 105-unit slots) once it falls 210 below Machine.card_origin_y, and takes a
 * random symbol on each jump. about_to_stop schedules how many more jumps remain before the card
 * takes its landed symbol from SlotMachineModel.spinResult for its column and row. Types SCATTER,
 * BONUS and WILD also play a highlight animation stepped in act. draw splits painting between a
 * first pass and later passes according to postDraw.
 */
package com.gallatia.casino.slot.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.PlaySlotScreen;

public class Card extends Image {

	public static final int SCATTER = 10;
	public static final int BONUS = 11;
	public static final int WILD = 12;
	public static final int JACK = 13;

	private static final float enLargeScale = 0.1f;

	/**
	 * Indexed by symbol type; setType reads it with no null check, so the entry for a type must be
	 * filled before any card is given that type, including in the constructor.
	 */
	public static TextureRegionDrawable[] cards_tr = new TextureRegionDrawable[14];
	/**
	 * One row per animated type, indexed as type - 10 (SCATTER, BONUS, WILD), with four frames
	 * each.
	 */
	public static TextureRegionDrawable[][] cards_animation_tr = new TextureRegionDrawable[3][4];

	public static TextureAtlas ta;
	/**
	 * Shared by all cards, so after one card plays its sound no other card plays until other code
	 * resets these flags.
	 */
	public static boolean soundPlayed = false;
	public static boolean soundable = false;

	public Drawable[] animation = new Drawable[4];
	public int type;
	public boolean postDraw;
	private float nextY;
	private int col;

	public int about_to_change_times;
	private int destination;

	private boolean about_to_stop;
	private boolean animation_on;
	private boolean animationable;
	private boolean firstDraw;

	public int max_card_number;
	private int frame;
	float acc;

	private PlaySlotScreen screen;

	public Card(int type, int col, PlaySlotScreen app) {
		this(type, col, Machine.max_card_number, app);
	}

	public Card(int type, int col, int max_card_number, PlaySlotScreen screen) {
		setWidth(100);
		setHeight(100);
		this.col = col;
		this.type = type;

		setType(type);

		this.setMaxCardNumber(max_card_number);
		this.screen = screen;
	}

	public void setMaxCardNumber(int max_card_number) {
		this.max_card_number = max_card_number;
	}

	public void setTypeNotTexture(int type) {
		this.type = type;
	}

	public void setType(int type) {
		this.type = type;
		this.animationable = false;
		if (type == SCATTER || type == BONUS || type == WILD) {
			this.animation = cards_animation_tr[type - 10];
			this.animationable = true;
		}
		TextureRegionDrawable tr = cards_tr[type];
		this.setDrawable(tr);
		this.setOrigin(tr.getMinWidth() / 2, tr.getMinHeight() / 2);
	}

	public void setAnimation(boolean on) {

		// Turning on is refused when there is no frame array; turning off always succeeds.
		if (!(on == true && animation != null))
			on = false;

		animation_on = on;

	}

	public void celebrate() {
		addAction(Actions.rotateBy(360, 1));
	}

	public void setNextY(float y) {
		nextY = y;
	}

	public int getType() {
		return type;
	}

	public void setPostDraw(boolean draw) {
		postDraw = draw;
	}

	public boolean isPostDraw() {
		return postDraw;
	}

	// Works out how many more wraps this card makes and on which visible row it lands
	public void about_to_stop(int repeats) {
		// nb is where the card will be after repeats more 105-unit steps; the loop counts the
		// jumps t it passes on the way, leaving nb within one 525 cycle above the jump line.
		float nb = nextY - repeats * 105;
		int t = 0;
		for (; nb <= Machine.card_origin_y - 210; nb += 525) {
			t++;
		}
		// Example: nb = card_origin_y + 100 gives dis 215, d 2.05 and dd 2, so the card lands on
		// row 2 and later reads results[col][1]. Only rows 1 to 3 map to a result entry; any other
		// row leaves the card unscheduled.
		float dis = Machine.card_origin_y + 315 - nb;
		float d = dis / 105f;
		int dd = (int) d;
		if (dd <= 0 || dd >= 4)
			return;
		about_to_stop = true;
		about_to_change_times = t;
		destination = dd;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (animation_on && animationable) {
			// The sound is chosen only on the first tick of a run; an open dialog mutes it but
			// still marks it played.
			if (acc == 0 && frame == 0 && !soundPlayed && soundable){
				boolean isDialogOn = screen.isDialogStatus();
				boolean should_play = true;
				if (type == WILD) {
					if (!isDialogOn)
						Audio.play_card_wild();
				} else if (type == BONUS) {
					if (!isDialogOn)
						Audio.play_card_bouns();
				} else if (type == SCATTER) {
					if (!isDialogOn)
						Audio.play_card_scatter();
				} else {
					should_play = false;
				}
				if (should_play)
					soundPlayed = true;

				if (soundPlayed)
					soundable = false;
			}

			boolean is_anim = false;
			acc += delta;
			// Several elapsed 0.1 s periods collapse into a single frame step, so a slow tick
			// never skips frames.
			while (acc >= enLargeScale) {
				acc -= enLargeScale;
				is_anim = true;
			}
			if (is_anim) {
				frame++;
				int fframe = frame;
				if (fframe > 5) {
					frame = 0;
					animation_on = false;
				}

				// Frames run 1, 2, 3, then back through 2 and 1, and step 6 shows frame 0 and ends
				// the run.
				if (fframe > 3)
					fframe = 6 - fframe;

				setDrawable(animation[fframe]);
			}

		} else {
			acc = 0;
		}
		// Lets the next draw call count as the first pass for this frame.
		firstDraw = false;
		if (getY() <= Machine.card_origin_y - 210) {
			// random(max_card_number - 1) + 1 yields 1 to max_card_number inclusive, never 0.
			if (!about_to_stop)
				type = MathUtils.random(max_card_number - 1) + 1;
			else {
				// A count of 0 or 1 lands the result on this jump.
				if (about_to_change_times > 1) {
					about_to_change_times--;
					type = MathUtils.random(max_card_number - 1) + 1;
				} else {
					about_to_change_times = 0;
					about_to_stop = false;
					secretly_change_result();
				}
			}
			this.setType(type);
			// nextY moves with the actor so about_to_stop keeps projecting in the same
			// coordinates.
			this.setY(getY() + 525);
			this.setNextY(nextY + 525);
		}

	}

	private void secretly_change_result() {
		// destination is 1-based, hence the - 1.
		type = (int) SlotMachineModel.spinResult.results[col][destination - 1];
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The first call after act paints only cards without postDraw; any later call before the
		// next act paints only postDraw cards, so a second pass layers them on top.
		if (!firstDraw) {
			if (!postDraw) {
				super.draw(batch, parentAlpha);
			}

			firstDraw = true;
		} else {
			if (postDraw) {
				super.draw(batch, parentAlpha);
			}
		}
	}

	public void setEnlargeAction() {
		// enLargeScale serves as both the 10% growth and the length of each scale step; the card
		// holds the enlarged size for 0.8 s.
		addAction(Actions.sequence(Actions.run(new Runnable() {
			@Override
			public void run() {
				Card.this.setAnimation(true);
			}
		}), Actions.scaleBy(enLargeScale, enLargeScale, enLargeScale), Actions.delay(0.8f),
				Actions.scaleTo(1, 1, enLargeScale)));
	}

	public void setShadow() {
		this.setColor(.5f, .5f, .5f, 1);
	}

	public void clearActionsAndReset() {
		this.clearActions();
		this.setScaleX(1);
		this.setScaleY(1);
		this.setColor(1, 1, 1, 1);
	}

	public void addRotateAction() {
		// Clears running actions, squeezes the width to zero, resets the drawable from cards_tr
		// (replacing any animation frame), then widens it back, like a flip.
		this.clearActions();
		addAction(Actions.sequence(Actions.delay(.5f),
				Actions.scaleTo(0, 1, 0.7f, Interpolation.sineIn), Actions.run(new Runnable() {
					@Override
					public void run() {
						Card.this.setType(Card.this.getType());
					}
				}), Actions.scaleTo(1, 1, 0.7f, Interpolation.sineOut)));
	}

	public void stopAnimation() {
		animation_on = false;
	}
}
