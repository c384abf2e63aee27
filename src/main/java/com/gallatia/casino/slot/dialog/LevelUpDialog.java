/*
 * Congratulates the player on a new level, showing the level, any raised max bet and the bonus,
 * with a share button that posts a Facebook feed and a skip button that closes. The level and
 * prize are read from Profile when the dialog is created, and closing it chains to at most one
 * follow-up dialog: a rating prompt at level 2, otherwise an unlock notice when the level opens a
 * new machine.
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
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.info.StageConfiguration;
import com.gallatia.portbility.FacebookPortability;

public class LevelUpDialog extends UglyDialog {

	private UglyButton left, right;
	/**
	 * Read once at creation and used in the shared feed text.
	 */
	private long prize = Profile.getLevelUpBounsMoney();
	// the level reached, kept for dismiss: another level-up may follow before it
	private int level = Profile.getLevel();
	
	public LevelUpDialog(TheGame game, Dialogable dialogable) {
		super(game, dialogable);
		AssetManager manager = game.getAssetManager();
		TextureAtlas ta = (TextureAtlas) manager.get("ui/ui.atlas");

		TextureRegion title_tr = ta.findRegion("title_levleup");
		Image title = new Image(title_tr);
		title.setX(400 - title_tr.getRegionWidth() / 2);
		title.setY(430 - 15 - title_tr.getRegionHeight() / 2);
		addActor(title);

		BitmapFont font1_32 = (BitmapFont) manager.get("font/font1_32.fnt");
		Label.LabelStyle style32 = new Label.LabelStyle(font1_32, Color.WHITE);
		BitmapFont font1_16 = (BitmapFont) manager.get("font/font1_24.fnt");
		Label.LabelStyle style16 = new Label.LabelStyle(font1_16, Color.WHITE);

		Label text = new Label("You have reached level " + level, style32);
		text.setX(400 - text.getTextBounds().width / 2);
		text.setY(100 + 190);
		addActor(text);

		int maxbetindex = SlotMachineModel.getNewBetIndex(level);

		int text2y = 210;

		// A non-zero index means this level unlocks a higher max bet
		if (maxbetindex != 0) {
			// Bets are stored in hundredths, so a stored 50000 shows as a max bet of 500.
			long maxbet = SlotMachineModel.bets[maxbetindex] / 100;
			Label text1 = new Label("Your max bet raised to " + maxbet, style16);
			text1.setX(400 - text1.getTextBounds().width / 2);
			text1.setY(100 + 140);
			addActor(text1);
			// Moves the bonus line down from 210 to 200 when the max-bet line is shown.
			text2y = 200;
		}

		Label text2 = new Label("You got a level up bonus of " + Profile.getLevelUpBounsMoney(), style16);
		text2.setX(400 - text2.getTextBounds().width / 2);
		text2.setY(text2y);
		addActor(text2);
		
		TextureRegion share_tr = ta.findRegion("button_share");
		TextureRegion skip_tr = ta.findRegion("button_skip");

		left = new UglyButton(share_tr);
		left.setX(266 - left.getMinWidth() / 2);
		left.setY(120 - left.getMinHeight() / 2);
		addActor(left);

		right = new UglyButton(skip_tr);
		right.setX(532 - right.getMinWidth() / 2);
		right.setY(120 - right.getMinHeight() / 2);
		addActor(right);

		setButtonClickedRunable(left, new Runnable() {
			public void run() {
				FacebookPortability.feed("Wow! Level up to " + level + " in CASINO SLOTS",
						ID.getName() + " got to level " + level + " in CASINO SLOTS and earned " + prize
								+ " coins!");
			}
		});

		setButtonClickedRunable(right, new Runnable() {
			public void run() {
				dismiss();
			}
		});
		
		setCelebration();

		Audio.play_level_up();
	}

	
	
	@Override
	public void dismiss() {
		// The base dismissal runs first, then at most one follow-up dialog is shown, based on the
		// level captured at creation.
		super.dismiss();
		if(level==2){
			new RateDialog(getGame(),getDialogable()).show();
		}else{
			int newMachineIndex = Profile.getNewMachineIndex(level);
			// Zero means no machine unlocks at this level; otherwise the stage is flagged as just
			// unlocked before its notice is shown.
			if(newMachineIndex!=0){ 
				StageConfiguration.justUnlockStage[newMachineIndex]=true;
				new UnlockANewMachineDialog(getGame(),getDialogable(),newMachineIndex).show();
			}
		}
	}
}
