/*
 * Greets the player by name after a Facebook connect, showing a wrapped message, an OK button that
 * closes the dialog, and a congratulation sound played when it is built.
 */
package com.gallatia.casino.slot.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.ID;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;

public class WelcomeTomDialog extends UglyDialog {

	public WelcomeTomDialog(TheGame game, Dialogable dialogable) {
		super(game, dialogable);

		AssetManager manager = game.getAssetManager();

		TextureAtlas ta = (TextureAtlas) manager.get("ui/ui.atlas");
		TextureRegion title_tr = ta
				.findRegion("title_welcome");
		Image title = new Image(title_tr);
		title.setX(400 - title_tr.getRegionWidth() / 2);
		title.setY(415 - title_tr.getRegionHeight() / 2);
		addActor(title);

		BitmapFont font1_24 = (BitmapFont) manager.get("font/font1_24.fnt");
		Label.LabelStyle style24 = new Label.LabelStyle(font1_24, Color.WHITE);

		Label text = new Label("Hi " + ID.getName() + "! Thanks for connecting Facebook.\n\n"
				+ "Your could receive gifts from your friends or invite more friends for bigger prize!", style24);
		// Wrapping is enabled and the width set before the bounds are read, so the centring below
		// is based on the 450-wide wrapped layout.
		text.setWrap(true);
		text.setWidth(450);
		text.setX(400 - text.getTextBounds().width / 2);
		text.setY(200);
		addActor(text);

		UglyButton ok = new UglyButton(
				ta.findRegion("button_ok"));
		// This button handles taps with a plain ClickListener that calls super.clicked and then
		// dismisses, instead of using setButtonClickedRunable.
		ok.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dismiss();
			}
		});
		// The OK button is centred horizontally, using its current width, and sits at a fixed y of
		// 70 near the bottom of the dialog.
		ok.setX(400f-ok.getWidth()/2);
		ok.setY(70);
		addActor(ok);
		Audio.play_congratulation();
	}
}
