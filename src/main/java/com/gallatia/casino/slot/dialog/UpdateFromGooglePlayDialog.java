/*
 * Prompts the player to install a newer version, with a later button on the left and an update
 * button on the right. Update calls GooglePlay.rate and then closes the dialog; later just closes
 * it.
 */
package com.gallatia.casino.slot.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.portbility.GooglePlay;

public class UpdateFromGooglePlayDialog extends UglyDialog {

	public UpdateFromGooglePlayDialog(TheGame game, Dialogable dialogable) {
		super(game, dialogable);

		AssetManager manager = game.getAssetManager();

		final TextureAtlas ta = (TextureAtlas) manager.get("ui/ui.atlas");
		TextureRegion title_tr = ta
				.findRegion("title_nv");
		Image title = new Image(title_tr);
		title.setX(400 - title_tr.getRegionWidth() / 2);
		title.setY(415 - title_tr.getRegionHeight() / 2);
		addActor(title);

		BitmapFont font1_32 = (BitmapFont) manager.get("font/font1_32.fnt");
		Label.LabelStyle style32 = new Label.LabelStyle(font1_32, Color.WHITE);

		Label text = new Label(
				"New Version Available now!\nPlease update to the latest version\non Google Play for more fun.", style32);
		// The x offset is taken from the text bounds, which for multi-line text come from the
		// widest line.
		text.setX(400 - text.getTextBounds().width / 2);
		text.setY(210);
		// centered
		text.setAlignment(1);
		addActor(text);

		// Despite the variable names, share_tr holds the update button image and skip_tr holds the
		// later button image.
		TextureRegion share_tr = ta.findRegion("button_update");
		TextureRegion skip_tr = ta.findRegion("button_rlater");

		UglyButton left = new UglyButton(skip_tr);
		left.setX(266 - left.getMinWidth() / 2);
		left.setY(120 - left.getMinHeight() / 2);
		addActor(left);

		// The right-hand button is the update action; the left-hand one postpones.
		UglyButton right = new UglyButton(share_tr);
		right.setX(532 - right.getMinWidth() / 2);
		right.setY(120 - right.getMinHeight() / 2);
		addActor(right);

		setButtonClickedRunable(left, new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});

		setButtonClickedRunable(right, new Runnable() {
			@Override
			public void run() {
				// The store call runs before dismiss, so the dialog is still open while the call
				// is made.
				GooglePlay.rate();
				dismiss();
			}
		});
	}
}
