/*
 * Shows an out-of-coins dialog with two choices: keep playing with the bet changed through
 * PlaySlotScreen.betMax, or open BuyCoinsDialog. The constructor loads the atlas and font from the
 * game's AssetManager, places a title, wrapped text and two buttons around x=400, wires their
 * click handlers, and plays the out-of-coin sound. The static is_first_time flag is shared by
 * every instance, so only the first show call displays this dialog; later calls open
 * BuyCoinsDialog directly unless something sets the flag back to true.
 */
package com.gallatia.casino.slot.dialog;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.PlaySlotScreen;

public class NotEnoughMoneyDialog extends UglyDialog{

	private UglyButton left;
	private UglyButton right;
	
	/**
	 * Shared by all instances: show clears it on its first call, and after that any
	 * NotEnoughMoneyDialog goes straight to BuyCoinsDialog.
	 */
	public static boolean is_first_time = true;
	public NotEnoughMoneyDialog(TheGame game, Dialogable dialogable)
	{
		super(game, dialogable);
		AssetManager manager = game.getAssetManager();
		TextureAtlas ta = (TextureAtlas) manager.get("ui/ui.atlas");
		TextureRegion buttonplay_tr = ta.findRegion("button_play");
		TextureRegion buttoncancel_tr = ta.findRegion("button_buy2");
		BitmapFont font1_24 = (BitmapFont)manager.get("font/font1_24.fnt");
		LabelStyle style24 = new LabelStyle(font1_24, Color.WHITE);
		Image title = new Image(ta.findRegion("title_enough"));
		title.setX(400 - title.getWidth()/2);
		title.setY(415 - title.getHeight()/2);
		addActor(title);
		
		
		Label text = new Label("Buy coins or decrease the number of bet.\n\nIf you choose play, the most likely bet will be set automatically.", style24);
		text.setWrap(true);
		text.setWidth(490);
		// Centers on x=400 using the measured text width, not the 490 wrap width.
		text.setX(400 - text.getTextBounds().width/2);
		text.setY(210);
		addActor(text);
		
		
		left = new UglyButton(buttonplay_tr);
		// The buttons sit at x=266 and x=532, about one and two thirds of an 800-wide layout, and
		// are centered by their minimum size.
		left.setX(266 - left.getMinWidth()/2);
		left.setY(120 - left.getMinHeight()/2);
		addActor(left);
		
		right = new UglyButton(buttoncancel_tr);
		right.setX(532 - right.getMinWidth()/2);
		right.setY(120 - right.getMinHeight()/2);
		addActor(right);
		
		setButtonClickedRunable(left, new Runnable()
		{

			@Override
			public void run() {
				Screen screen = getGame().getScreen();
				// betMax runs only when the current screen is a PlaySlotScreen; on any other
				// screen the button just closes the dialog.
				if(screen instanceof PlaySlotScreen)
				{
					((PlaySlotScreen)screen).betMax();
					
				}
				dismiss();
			}
			
		});
		
		setButtonClickedRunable(right, new Runnable()
		{
			@Override
			public void run() {
				// The buy dialog is shown before this one is dismissed, and it reuses the same
				// Dialogable.
				new BuyCoinsDialog(getGame(), getDialogable()).show();
				dismiss();
			}
			
		});
		addCloseButton();
		// The sound plays on construction, so it also plays when show later skips this dialog in
		// favour of BuyCoinsDialog.
		Audio.play_out_of_coin();
	
	}

	@Override
	public void show() {
		if(is_first_time)
		{
			is_first_time = false;
			super.show();
		}else{
			new BuyCoinsDialog(getGame(), getDialogable()).show();
		}
	}
}
