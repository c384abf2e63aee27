/*
 * Reports the end of a free-spin round. The bonus, given in hundredths, is turned into a display
 * string and shown with the spin count under a title, followed by a share button and a
 * back-to-game button. Unlike its sibling dialogs, these buttons get ClickListeners directly
 * instead of runnables through setButtonClickedRunable. The formatted string is stored in a field
 * so the share message repeats exactly the figure the label shows.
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
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.ID;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.portbility.FacebookPortability;

public class FreeSpinOverDialog extends UglyDialog {
	/**
	 * Holds the display form of the bonus. The constructor parameter of the same name shadows it,
	 * which is why the code writes this.bonus explicitly.
	 */
	String bonus = "";

	public FreeSpinOverDialog(TheGame game, Dialogable dialogable, final long times, final long bonus) {
		super(game, dialogable);

		// bonus is in hundredths; large amounts drop the fraction
		if (bonus > 999999) {
			// Above 999999 hundredths only the whole part is kept, so 1234567 becomes "12345".
			this.bonus = bonus / 100 + "";
		} else {
			long residue = bonus % 100;
			if (residue != 0) {
				// Only the tenths digit is kept and the rest is dropped. For example, 12345 gives
				// residue 45 and shows "123.4", while 12305 gives residue 5 and shows "123.0".
				this.bonus = bonus / 100 + "." + (residue / 10);
			}else{
				// An exact multiple of 100, such as 12300, shows as "123" with no decimal point.
				this.bonus = bonus / 100 + "";
			}
		}

		AssetManager manager = game.getAssetManager();
		TextureAtlas ta = manager.get("ui/ui.atlas");

		TextureRegion title_tr = ta.findRegion("congratulations");
		Image title = new Image(title_tr);
		title.setX(400 - title_tr.getRegionWidth()
				/ 2);
		title.setY(415 - title_tr.getRegionHeight() / 2);
		addActor(title);

		BitmapFont font1_24 = manager.get("font/font1_24.fnt");
		Label.LabelStyle style24 = new Label.LabelStyle(font1_24, Color.WHITE);
		Label text = new Label("Your have completed " + times + " Free Spins!"
				+ "\n\nTotal Winnings: " + this.bonus, style24);
		text.setAlignment(Align.center);
		text.setX(400
				- text.getTextBounds().width / 2);
		text.setY(200);
		addActor(text);

		TextureRegion share_tr = ta.findRegion("button_share");
		TextureRegion skip_tr = ta.findRegion("button_backtogame");

		UglyButton left = new UglyButton(share_tr);
		left.setX(266 - left.getMinWidth() / 2);
		left.setY(120 - left.getMinHeight() / 2);
		left.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Sharing does not dismiss the dialog; only the right button does.
				FacebookPortability.feed(times + " Free Spin in CASINO SLOTS !", ID.getName()+" has completed " + times + " free spins in CASINO Slots, and won " + FreeSpinOverDialog.this.bonus + " coins.\n");
			}
		});
		addActor(left);

		UglyButton right = new UglyButton(skip_tr);
		right.setX(532 - right.getMinWidth() / 2);
		right.setY(120 - right.getMinHeight() / 2);
		right.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				dismiss();
			}
		});
		addActor(right);

		setCelebration();
		Audio.play_congratulation();
	}
}
