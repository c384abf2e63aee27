/*
 * Builds the settings dialog, where a player toggles sound, music and notifications and, on the
 * main slot screen, connects or logs out of Facebook. One full-screen actor does both the drawing
 * and the hit-testing: draw reads the static Setting flags each frame, and its click listener
 * flips one flag, asks Setting to persist, and plays a click sound. The drawing and the tap bands
 * both come from the row constants declared at the end of the class, so moving a row means
 * changing both. The Facebook button polls login state every frame rather than being told when it
 * changes.
 */
package com.gallatia.casino.slot.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.Setting;
import com.gallatia.casino.slot.MainSlotScreen;
import com.gallatia.portbility.FacebookPortability;

public class SettingDialog extends UglyDialog {
	BitmapFont font;

	public SettingDialog(final TheGame game, Dialogable dialogable) {
		super(game, dialogable);

		AssetManager manager = game.getAssetManager();

		final TextureAtlas ta = (TextureAtlas) manager.get("ui/ui.atlas");
		TextureRegion setting_tr = ta
				.findRegion("title_setting");
		Image title = new Image(setting_tr);
		title.setX(400 - setting_tr.getRegionWidth() / 2);
		title.setY(415 - setting_tr.getRegionHeight() / 2);
		addActor(title);

		// The manager hands back the one loaded font, so this linear filter also applies
		// everywhere else the font is drawn.
		font = (BitmapFont) manager.get("font/font.fnt");
		font.getRegion()
				.getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		final TextureRegion select_bg_tr = ta
				.findRegion("bg_select");
		final TextureRegion select_bt_tr = ta
				.findRegion("button_selected");
		// Each row's knob sits at x 490 when the setting is on and shifts 50 right to 540 when it
		// is off, under the ON and OFF headers drawn at y 360.
		Actor content = new Actor() {
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				font.setColor(1, 1, 1, parentAlpha * 1);
				font.draw(batch, "SOUND", 180, sound_y);
				font.draw(batch, "MUSIC", 180, music_y);
				font.draw(batch, "NOTIFICATON", 180, notificatiob_y);

				font.draw(batch, "ON", 480, 360);
				font.draw(batch, "OFF", 545, 360);
				batch.draw(select_bg_tr, 500, sound_y - 20);
				batch.draw(select_bg_tr, 500, music_y - 20);
				batch.draw(select_bg_tr, 500, notificatiob_y - 20);

				batch.draw(select_bt_tr, 490 + (Setting.is_sound_off ? 50 : 0),
						sound_y - 32);
				batch.draw(select_bt_tr, 490 + (Setting.is_music_off ? 50 : 0),
						music_y - 32);
				batch.draw(select_bt_tr,
						490 + (Setting.is_notification_off ? 50 : 0),
						notificatiob_y - 32);
			}
		};
		content.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// check which button is clicked
				if (x < 490 || x > 588)
					return;
				// The accepted x range 490 to 588 covers both knob positions plus the knob width,
				// and the y range 148 to 320 spans the knobs of all three rows.
				if (y < 148 || y > 320)
					return;

				// The rows are split at the midpoints between their knobs: a tap at y 300 is above
				// 258 and toggles sound, y 220 toggles music, and y 160 toggles notifications.
				if (y < 190) {
					Setting.is_notification_off = !Setting.is_notification_off;
				} else if (y > 258) {
					Setting.is_sound_off = !Setting.is_sound_off;
				} else {
					Setting.is_music_off = !Setting.is_music_off;
				}
				// The flag is already flipped, so whatever need_to_write does afterward sees the
				// new value.
				Setting.need_to_write();
				Audio.play_setting_on_off();
			}
		});
		// Click coordinates are local to this actor, so the tap bands stay valid when the parent
		// group is shifted below.
		content.setBounds(0, 0, 800, 480);

		Group contents = new Group();
		contents.addActor(content);
		addActor(contents);
		if (dialogable instanceof MainSlotScreen) {
			TextureRegion facebook_connect = ta
					.findRegion("button_facebook_connect");
			TextureRegion facebook_logout = ta
					.findRegion("button_facebook_logout");
			FacebookLoginButton fblb = new FacebookLoginButton(
					facebook_connect, facebook_logout);
			fblb.setY(facebook_button_y);
			addActor(fblb);
		} else {
			// Without the Facebook row, the settings block is moved 25 down; the hit-testing still
			// lines up because it is local to the content actor.
			contents.setY(-25);
		}
		addCloseButton();
	}

	/**
	 * Holds the connect and logout buttons in the same spot and shows exactly one of them, chosen
	 * each frame from the current login state.
	 */
	public class FacebookLoginButton extends Group {
		UglyButton login, logout;

		public FacebookLoginButton(TextureRegion login, TextureRegion logout) {
			this.login = new UglyButton(login);
			this.login.setX(400 - login.getRegionWidth() / 2);
			// The buttons are centred on y 0 inside the group, so the group's y
			// (facebook_button_y) becomes their vertical centre.
			this.login.setY(0 - login.getRegionHeight() / 2);
			this.login
					.setClickListener(new UglyButton.ButtonClickedListener() {
						@Override
						public void onClicked() {
							dismiss();
							FacebookPortability.facebook_login();
						}
					});
			this.logout = new UglyButton(logout);
			this.logout.setX(400 - logout.getRegionWidth() / 2);
			this.logout.setY(0 - logout.getRegionHeight() / 2);
			this.logout
					.setClickListener(new UglyButton.ButtonClickedListener() {
						@Override
						public void onClicked() {
							dismiss();
							FacebookPortability.facebook_logout();
						}
					});
			addActor(this.login);
			addActor(this.logout);
			// Both buttons start hidden so neither shows before the first act call decides which
			// one belongs.
			this.login.setVisible(false);
			this.logout.setVisible(false);
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			boolean logged_in = FacebookPortability.is_facebook_login();
			login.setVisible(!logged_in);
			logout.setVisible(logged_in);
		}
	}

	/**
	 * These y values are font baselines; each row's background is drawn 20 below and its knob 32
	 * below.
	 */
	private final static int sound_y = 310;
	private final static int music_y = 245;
	private final static int notificatiob_y = 180;
	private final static int facebook_button_y = 100;
}
