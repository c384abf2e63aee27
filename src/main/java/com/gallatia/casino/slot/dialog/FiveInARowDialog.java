/*
 * Celebrates five matching cards in a row. It shows a title, the card image for the given index, a
 * share prompt and two buttons, then starts the base dialog's celebration effect and plays the
 * five-in-a-row sound. The left button posts a feed message through FacebookPortability that
 * includes the player's name from ID. The right button only dismisses the dialog, so sharing
 * leaves it open.
 */
package com.gallatia.casino.slot.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.ID;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.actor.Card;
import com.gallatia.portbility.FacebookPortability;

public class FiveInARowDialog extends UglyDialog {
	/**
	 * Unlike the other actors here, the two buttons are kept as fields, so they stay reachable
	 * after construction.
	 */
	UglyButton left, right;

	public FiveInARowDialog(TheGame game, Dialogable dialogable, int card_number) {
		super(game, dialogable);

		AssetManager manager = game.getAssetManager();
		TextureAtlas ta = manager.get("ui/ui.atlas");

		TextureRegion title_tr = ta.findRegion("title_5inarow");
		Image title = new Image(title_tr);
		title.setX(400 - title_tr.getRegionWidth()
				/ 2);
		title.setY(415 - title_tr.getRegionHeight() / 2);
		addActor(title);

		BitmapFont font1_24 = manager.get("font/font1_24.fnt");
		Label.LabelStyle style24 = new Label.LabelStyle(font1_24, Color.WHITE);
		Label text = new Label("Awosome! Share with your friends now!", style24);
		text.setX(400
				- text.getTextBounds().width / 2);
		text.setY(200);
		addActor(text);

		// card_number indexes Card.cards_tr directly, so it must be within that array's bounds or
		// construction throws.
		Image card = new Image(Card.cards_tr[card_number]);
		card.setX(400
				- card.getDrawable().getMinWidth() / 2);
		card.setY(260);
		addActor(card);

		TextureRegion share_tr = ta.findRegion("button_share");
		TextureRegion skip_tr = ta.findRegion("button_skip");

		left = new UglyButton(share_tr);
		// The buttons are centred at x=266 and x=532, roughly symmetric about the x=400 line that
		// the title, text and card are centred on.
		left.setX(266 - left.getMinWidth() / 2);
		left.setY(120 - left.getMinHeight() / 2);
		addActor(left);

		right = new UglyButton(skip_tr);
		right.setX(532 - right.getMinWidth() / 2);
		right.setY(120 - right.getMinHeight() / 2);
		addActor(right);

		setButtonClickedRunable(left, new Runnable() {
			@Override
			public void run() {
				FacebookPortability.feed("Superb! Five in a row in CASINO SLOTS !", ID.getName()+" got FIVE IN A ROW in CASINO SLOTS and won a big prize!");
			}
		});

		setButtonClickedRunable(right, new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});

		setCelebration();
		// The sound plays as soon as the dialog is constructed, before show is called on it.
		Audio.play_5_in_a_row();
	}
}
