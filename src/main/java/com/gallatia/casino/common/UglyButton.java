package com.gallatia.casino.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallatia.casino.audio.Audio;

/**
 * A button made of one atlas region and sized to it. Pressed, checked and disabled are drawn as
 * tints of that region. A click plays the default button sound unless it is cancelled.
 */
public class UglyButton extends Button {
	public interface ButtonClickedListener {
		void onClicked();
	}

	private static final Color pressed_color = new Color(0.75f, 0.75f, 0.75f, 1f);
	private static final Color checked_color = new Color(0.5f, 0.5f, 0.5f, 1f);

	private boolean default_sound;
	private ButtonClickedListener clickedListener;
	private final Image image;

	public UglyButton(TextureRegion region) {
		this(region, 1);
	}

	// mode 0: no default click sound
	public UglyButton(TextureRegion region, int mode) {
		super(new Image(region), new ButtonStyle());
		image = (Image) getChildren().get(0);
		default_sound = mode != 0;
		setSize(getPrefWidth(), getPrefHeight());
		// A disabled button stops every touch before its own and its callers' listeners see it.
		addCaptureListener(new EventListener() {
			public boolean handle(Event event) {
				if (isDisabled())
					event.cancel();
				return false;
			}
		});
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (default_sound)
					Audio.play_button_clicked();
				if (clickedListener != null)
					clickedListener.onClicked();
			}
		});
	}

	public void cancel_default_sound() {
		default_sound = false;
	}

	public void setClickListener(ButtonClickedListener l) {
		clickedListener = l;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (isChecked() || isDisabled())
			image.setColor(checked_color);
		else if (isPressed())
			image.setColor(pressed_color);
		else
			image.setColor(Color.WHITE);
		super.draw(batch, parentAlpha);
	}
}
