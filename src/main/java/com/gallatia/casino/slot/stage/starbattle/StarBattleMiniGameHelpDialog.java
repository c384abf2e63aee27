/*
 * Shows the introduction before the Star Battle bonus round, using entry 1 of the BonusInfo title
 * and content text on the bonus background. The only way forward is the start button, which
 * dismisses the dialog and asks the parent StarBattleSlotScreen to actually switch to the bonus
 * machine. The back key is ignored, so the bonus cannot be skipped from here.
 */
package com.gallatia.casino.slot.stage.starbattle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.BonusInfo;

public class StarBattleMiniGameHelpDialog extends UglyDialog {
	private LabelStyle titleStyle, contentStyle;
	private Label title, content;
	public StarBattleMiniGameHelpDialog(TheGame game, Dialogable dlb) {
		super(game, dlb);
		AssetManager manager = game.getAssetManager();
		TextureAtlas bgta = manager.get("slot/starbattle/ui.atlas", TextureAtlas.class);
		titleStyle = new LabelStyle(manager.get("font/font1_32.fnt", BitmapFont.class), 
				Color.WHITE);
		contentStyle = new LabelStyle(manager.get("font/font1_24.fnt", BitmapFont.class), 
				Color.WHITE);

		// Index 1 of BonusInfo.title and BonusInfo.content holds the text this dialog shows.
		title = new Label (BonusInfo.title[1], titleStyle);
		title.setAlignment(Align.center);
		title.setPosition(310, 370);
		addActor(title);
		
		content = new Label(BonusInfo.content[1], contentStyle);
		// The fixed 480×290 box with wrapping keeps long help text inside the background, with the
		// text anchored at its top left.
		content.setSize(480, 290);
		content.setWrap(true);
		content.setAlignment(Align.top, Align.left);
		content.setPosition(160, 70);
		addActor(content);		
		
		TextureRegionDrawable trd = new TextureRegionDrawable(bgta.findRegion("bonusbg"));
		background.setDrawable(trd);
		
		UglyButton start = new UglyButton(bgta.findRegion("start"));
		start.setX(563);
		start.setY(52);
		start.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The dialog is dismissed before the switch begins, and the cast requires the
				// parent to be a StarBattleSlotScreen.
				dismiss();
				((StarBattleSlotScreen)getDialogable()).actualGotoBonusGame();
			}
		});
		addActor(start);
		
		// play bonus begin dialog music
		Audio.play_bonus_begin_dialog();
	}

	@Override
	public void onBackKeyClicked() {
		// do nothing
	}
}
