/*
 * Asks the player to rate the app with a title, a centered message and two buttons. The left
 * button closes the dialog, and the right button calls GooglePlay.rate and then closes it. The
 * atlas and font come from the game's AssetManager, which must already hold ui/ui.atlas and
 * font/font1_32.fnt. The buttons use the same x=266 and x=532 positions on an 800-wide layout as
 * the out-of-coins dialog.
 */
package com.gallatia.casino.slot.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.portbility.GooglePlay;

public class RateDialog extends UglyDialog{

	public RateDialog(final TheGame game, final Dialogable dialogable)
	{
		super(game, dialogable);

		
		
		AssetManager manager = game.getAssetManager();
		TextureAtlas ta = (TextureAtlas) manager.get("ui/ui.atlas");
		
		
		TextureRegion title_tr = ta.findRegion("title_rate");
		Image title = new Image(title_tr);
		// Centers the title at (400, 415) using the region's size rather than the image actor's
		// size.
		title.setX(400 - title_tr.getRegionWidth()/2);
		title.setY(415 - title_tr.getRegionHeight()/2);
		addActor(title);
		
		BitmapFont font1_32 = (BitmapFont)manager.get("font/font1_32.fnt");
		LabelStyle style32 = new LabelStyle(font1_32, Color.WHITE);
		
		Label text = new Label("Thank you for your support!\nWould you like to rate us 5 stars\non the Google Play?", style32);
		// Placed by the measured block width, while setAlignment centers each line within that
		// block.
		text.setX(400 - text.getTextBounds().width/2);
		text.setY(210);
		text.setAlignment(Align.center);
		addActor(text);
		
		
		TextureRegion share_tr = ta.findRegion("button_rate");
		TextureRegion skip_tr = ta.findRegion("button_rlater");
		
		// The rate-later image goes on the left and the rate image on the right; the variable
		// names follow position, not role.
		UglyButton left = new UglyButton(skip_tr);
		left.setX(266 - left.getMinWidth()/2);
		left.setY(120 - left.getMinHeight()/2);
		addActor(left);
		
		UglyButton right = new UglyButton(share_tr);
		right.setX(532 - right.getMinWidth()/2);
		right.setY(120 - right.getMinHeight()/2);
		addActor(right);
		
		setButtonClickedRunable(left, new Runnable()
		{
			@Override
			public void run() {
				dismiss();
			}
		});
		
		setButtonClickedRunable(right, new Runnable()
		{
			@Override
			public void run() {
				// rate is called before dismiss, so the dialog closes only after the rate request
				// has been made.
				GooglePlay.rate();
				dismiss();
			}
		});
	}
}
