/*
 * Builds the exit confirmation dialog. A title image and a question label are centred on x=400,
 * with a row of buttons at y=160 below them. The "no" button on the left only dismisses the
 * dialog. The "yes" button on the right replaces the current screen with a MainSlotExitScreen
 * built from the same game. A middle "more games" button is placed between them but hidden
 * straight after being added.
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
import com.gallatia.casino.slot.MainSlotExitScreen;
import com.gallatia.portbility.DoodlePlatformPortability;

public class ExitDialog extends UglyDialog {
	public ExitDialog(TheGame game, Dialogable dialogable) {
		super(game, dialogable);

		AssetManager manager = game.getAssetManager();
		// The atlas is read with AssetManager.get, so it must already be loaded before this dialog
		// is constructed.
		TextureAtlas ta = manager.get("ui/ui.atlas");

		TextureRegion title_tr = ta.findRegion("title_exit");
		Image title = new Image(title_tr);
		title.setX(400 - title_tr.getRegionWidth()
				/ 2);
		title.setY(415 - title_tr.getRegionHeight() / 2);
		addActor(title);

		BitmapFont font1_32 = manager.get("font/font1_32.fnt");
		Label.LabelStyle style32 = new Label.LabelStyle(font1_32, Color.WHITE);
		Label text = new Label("Would you like to exit game?", style32);
		text.setX(400
				- text.getTextBounds().width / 2);
		text.setY(265);
		text.setAlignment(1);
		addActor(text);

		// share_tr holds the "button_yes" region and skip_tr the "button_no" one, so the right
		// button confirms the exit and the left one cancels it.
		TextureRegion share_tr = ta.findRegion("button_yes");
		TextureRegion mid_tr = ta.findRegion("button_moregames");
		TextureRegion skip_tr = ta.findRegion("button_no");
		
		UglyButton left = new UglyButton(skip_tr);
		// Both side buttons are pulled 30 units toward the middle, which centres them at x=230 and
		// x=570 instead of 200 and 600.
		left.setX((200 - left.getMinWidth() / 2)+30);
		left.setY(160 - left.getMinHeight() / 2);
		addActor(left);
		
		UglyButton mid = new UglyButton(mid_tr);
		mid.setX((400 - mid.getMinWidth() / 2));
		mid.setY(160 - mid.getMinHeight() / 2);
		addActor(mid);
		// The more-games runnable below is still registered while the button is hidden, so
		// visibility is the only thing that keeps it off screen.
		mid.setVisible(false);
		
		UglyButton right = new UglyButton(share_tr);
		right.setX((600 - right.getMinWidth() / 2)-30);
		right.setY(160 - right.getMinHeight() / 2);
		addActor(right);

		setButtonClickedRunable(left, new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
		
		setButtonClickedRunable(mid, new Runnable() {
			@Override
			public void run() {
		        DoodlePlatformPortability.moregames();
			}
		});

		setButtonClickedRunable(right, new Runnable() {
			@Override
			public void run() {
				ExitDialog.this.getGame().changeScreen(
						new MainSlotExitScreen(ExitDialog.this.getGame()));
			}
		});
	}
}
