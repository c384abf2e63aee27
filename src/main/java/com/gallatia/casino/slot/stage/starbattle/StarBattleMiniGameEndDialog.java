/*
 * Shows the results screen after the Star Battle bonus round ends. For each of four card symbols
 * it lays out the card image and a label of the form "score X count = win", then shows the total
 * multiplied by the boost. The back button, the device back key, normalExit and errorExit all
 * dismiss the dialog and return the parent screen to normal play. For that to work, the parent
 * must be a StarBattleSlotScreen. results must hold at least four counts, one per symbol in the
 * order of StarBattleBonusMachine.symbol_score.
 */
package com.gallatia.casino.slot.stage.starbattle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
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
import com.gallatia.casino.slot.actor.Card;
import com.gallatia.casino.slot.minigame.MiniGameExitable;

public class StarBattleMiniGameEndDialog extends UglyDialog implements MiniGameExitable{
	private Label.LabelStyle titleStyle, contentStyle, contentStyle1;
	public StarBattleMiniGameEndDialog(TheGame game, Dialogable parent, int[] results, 
			long bbet, long mul, long boost) {
		super(game, parent);
		setCelebration();
		AssetManager manager = game.getAssetManager();
		TextureAtlas bgta = manager.get("slot/starbattle/ui.atlas", TextureAtlas.class);
		titleStyle = new LabelStyle(manager.get("font/font1_32.fnt", BitmapFont.class), 
				Color.WHITE);
		contentStyle = new LabelStyle(manager.get("font/font1_16.fnt", BitmapFont.class), 
				Color.WHITE);
		contentStyle1 = new LabelStyle(manager.get("font/font1_24.fnt", BitmapFont.class), 
				Color.WHITE);
		
		AtlasRegion ar = bgta.findRegion("bonusbg");
		TextureRegionDrawable trd = new TextureRegionDrawable(ar);
		background.setDrawable(trd);
		
		Label title = new Label("Results", titleStyle);
		title.setAlignment(Align.center);
		title.setPosition(300, 280);
		title.setSize(200, 200);
		addActor(title);
		
		int totalWinning = 0;
		// The four entries form a 2×2 grid: i % 2 picks the column and i / 2 picks the row. For
		// example, i = 3 puts the card at x 420, y 245, and its label at x 490, y 260.
		for(int i = 0; i < 4; i++) {
			int y = 300 - (i / 2) * 55;
			// The card images start at index 1, so bonus symbol i uses cards_tr[i + 1].
			Image card = new Image (Card.cards_tr[i + 1]);
			card.setX((i % 2) * 230 + 190);
			card.setY(y);
			card.setScale(0.5f);
			addActor(card);
			// The cast to int drops any fraction. With a symbol score of 2, bbet 10 and mul 3,
			// card_score is 60; a count of 4 then gives a win of 240.
			int card_score = (int)(StarBattleBonusMachine.symbol_score[i] * bbet * mul);
			int win = card_score * results[i];
			totalWinning += win;
			String s = "" + card_score + " X " + results[i] + " = " + win;
			Label content = new Label(s, contentStyle);
			content.setWrap(true);
			content.setAlignment(Align.bottom, Align.left);
			content.setPosition((i % 2) * 230 + 260, y + 15);
			addActor(content);
		}
		// The boost is applied once, to the sum, not to each card. A sum of 240 with boost 3 shows
		// 720.
		long totalWinning2 = totalWinning * boost;
		String s = "Total winnings: " + totalWinning2;
		Label bet = new Label(s, contentStyle1);
		bet.setWrap(true);
		bet.setAlignment(Align.center);
		bet.setSize(600, 100);
		bet.setPosition(100, 160);
		addActor(bet);
		s = (bbet % 10 == 0) ? ((bbet / 10) + "") : ((bbet / 10) + "." + (bbet % 10) + "0");
		s = "(Boost: " + boost + ")";
		// A boost of 1 changes nothing, so the second line is left empty instead of showing
		// "(Boost: 1)".
		if(boost == 1) s = "";
		bet = new Label(s, contentStyle1);
		bet.setWrap(true);
		bet.setAlignment(Align.center);
		bet.setSize(600, 100);
		bet.setPosition(100, 120);
		addActor(bet);
		
		UglyButton back = new UglyButton(bgta.findRegion("back2"));
		back.setX(563);
		back.setY(52);
		back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				backClicked();
			}
		});
		addActor(back);
		
		// play bonus end dialog music
		Audio.play_bonus_end_dialog();
	}
	
	private void backClicked() {
		normalExit();
	}

	@Override
	public void onBackKeyClicked() {
		backClicked();
	}

	@Override
	public void normalExit() {
		// The cast requires the dialog to have been opened with a StarBattleSlotScreen as its
		// parent; back_to_normal slides the panels back and hides the bonus machine.
		dismiss();
		((StarBattleSlotScreen)getDialogable()).back_to_normal();
	}

	@Override
	public void errorExit(ErrorExitReason reason) {
		// The error path ends the same way as a normal exit, so the screen always returns to
		// normal play whatever the reason.
		dismiss();
		((StarBattleSlotScreen)getDialogable()).back_to_normal();
	}
}
