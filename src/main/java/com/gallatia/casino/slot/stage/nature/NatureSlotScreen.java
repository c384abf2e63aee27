/*
 * Builds the nature slot stage. The constructor registers the loading tasks, and preInit reads the
 * atlases they load to place the background, the reels, the title and the payline dots. A bonus
 * switches to the nature minigame screen, and a scatter does nothing.
 */
package com.gallatia.casino.slot.stage.nature;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallatia.casino.common.BackgroundActor;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.EnterStageLoadingTask;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Card;

public class NatureSlotScreen extends PlaySlotScreen {

	public static String getStageName() {
		
		return "Nature Treasure";
		
	}	
	
	public NatureSlotScreen(TheGame game) {
		
		super(game);
		
		// preInit fetches ui20 and cards20 with get, so this task must have finished before
		// preInit runs.
		this.setLoadingTask(new NatureSlotScreenLoadingTask(game), new EnterStageLoadingTask());
		
	}
	
	@Override
	public void preInit(Stage stage) {
		
		AssetManager emanager = this.getGame().getExternalAssetManager();
		bgta = (TextureAtlas) emanager.get("stages/ui20.atlas");
		
		stage.addActor(new BackgroundActor(bgta.findRegion("slotbackground"))); 
		
		TextureAtlas cards = (TextureAtlas) emanager.get("stages/cards20.atlas");
		// Card.ta is a static field, so every Card draws from this atlas until another stage
		// reassigns it.
		Card.ta = cards;
		
		machine = new NatureMachine(this);
		stage.addActor(machine);		
		
		Image title = new Image(bgta.findRegion("slottitle"));
		// Centres the title on x=400 with its top at y=450, so a 200x60 image lands at (300, 390).
		title.setX(400 - title.getPrefWidth()/2);
		title.setY(450 - title.getPrefHeight());
		stage.addActor(title);
		
		TextureRegion dot_tr = bgta.findRegion("dot");
		// Places nine rows of dots 35 apart, from y=100 to y=380, at x=100 and x=700, each centred
		// on its point.
		for (int i = 0; i < 9; i ++) {
			int x1, y1, x2, y2;
			x1 = 100;
			y1 = 100 + i * 35;
			Image dot1 = new Image(dot_tr);
			dot1.setPosition(x1 - dot_tr.getRegionWidth() / 2, y1 - dot_tr.getRegionHeight() / 2);
			stage.addActor(dot1);
			
			x2 = 700;
			y2 = 100 + i * 35;
			Image dot2 = new Image(dot_tr);
			dot2.setPosition(x2 - dot_tr.getRegionWidth() / 2, y2 - dot_tr.getRegionHeight() / 2);
			stage.addActor(dot2);
		}
		
	}
	
	@Override
	public void postInit(Stage stage) {
		
	}

	@Override
	public void gotoBonusGame() {
		MinigameNatureSlotScreen minigame = new MinigameNatureSlotScreen(this.getGame());
		this.getGame().changeScreen(minigame);
		
	}
	
	@Override
	public void gotoScatterGame() {
	}

}
