/*
 * Builds the classic stage's main slot screen. The constructor registers a stage loading task
 * followed by EnterStageLoadingTask. preInit then takes the atlases that task queued from the
 * game's internal AssetManager and adds the background, machine, shadows, title and payline dots
 * to the stage. Actors are added back to front, so later ones draw over earlier ones.
 * gotoBonusGame switches to the classic minigame screen, and the scatter hook does nothing here.
 */
package com.gallatia.casino.slot.stage.classic;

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
import com.gallatia.casino.slot.actor.Machine;

/**
 * 经典老虎机主屏
 * 
 */
public class ClassicSlotScreen extends PlaySlotScreen{

	public static String getStageName() {
		return "Classic";
	}
	
	public ClassicSlotScreen(TheGame game) {
		super(game);
		setLoadingTask(new ClassicSlotScreenLoadingTask(game),new EnterStageLoadingTask());
	}

	@Override
	public void preInit(Stage stage) {
		AssetManager manager = getGame().getAssetManager();
		// ui.atlas must already be loaded by ClassicSlotScreenLoadingTask, because
		// AssetManager.get throws for an asset that is not loaded.
		bgta = (TextureAtlas) manager.get("slot/classic/ui.atlas");
		stage.addActor(new BackgroundActor(bgta.findRegion("slotbackground")));
		
		TextureAtlas cards = (TextureAtlas) manager.get("slot/classic/cards.atlas");
		// Card.ta is static, so this replaces the card atlas for every Card, including any made by
		// another stage's screen.
		Card.ta = cards;
		
		machine = new Machine(this);
		stage.addActor(machine);
		
		Image title = new Image(bgta.findRegion("slottitle"));
		// Centres on x=400 and hangs the top edge at y=430; for example, a 300 by 60 title lands
		// at (250, 370).
		title.setX(400f-title.getPrefWidth()/2);
		title.setY(430f-title.getPrefHeight());
		
		Image upbg = new Image(bgta.findRegion("shadowup"));
		upbg.setX(400f-upbg.getPrefWidth()/2);
		upbg.setY(429f-upbg.getPrefHeight());
		
		Image downbg = new Image(bgta.findRegion("shadowdown"));
		downbg.setX(400f-downbg.getPrefWidth()/2);
		// Unlike the upper shadow, this one is placed by its bottom edge, fixed at y=79.
		downbg.setY(79f);
		
		stage.addActor(upbg);
		stage.addActor(downbg);
		
		stage.addActor(title);
		
		TextureRegion dot_tr = bgta.findRegion("dot");
		// Nine rows at y = 100, 135, … 380, each with a dot at x=100 and x=700; subtracting half
		// the region size (integer division) centres the dot on that point.
		for (int i = 0; i < 9; i++) {
			int x = 100;
			int y = i*35 + 100;
			Image dot = new Image(dot_tr);
			dot.setPosition(x - dot_tr.getRegionWidth()/2, y - dot_tr.getRegionHeight()/2);
			stage.addActor(dot);
			
			Image dot2 = new Image(dot_tr);
			dot2.setPosition(700 - dot_tr.getRegionWidth()/2, y - dot_tr.getRegionHeight()/2);
			stage.addActor(dot2);
		}
	}

	@Override
	public void postInit(Stage stage) {
		
	}

	@Override
	public void gotoBonusGame() {
		MinigameClassicSlotScreen minigame = new MinigameClassicSlotScreen(getGame());
		getGame().changeScreen(minigame);		
	}

	@Override
	public void gotoScatterGame() {
	}

}
