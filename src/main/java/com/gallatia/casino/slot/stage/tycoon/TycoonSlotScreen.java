/*
 * Tycoon Plus slot stage: it is given TycoonSlotScreenLoadingTask and EnterStageLoadingTask,
 * preInit puts the background and the slot machine on the stage, and a bonus trigger switches to
 * the Monopoly minigame screen, which in turn returns here through gotoPlaySlot.
 */
package com.gallatia.casino.slot.stage.tycoon;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.gallatia.casino.common.BackgroundActor;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.EnterStageLoadingTask;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Card;
import com.gallatia.casino.slot.actor.Machine;

public class TycoonSlotScreen extends PlaySlotScreen {

	public static String getStageName() {
		return "Tycoon Plus";
	}

	public TycoonSlotScreen(TheGame game) {
		super(game);
		this.setLoadingTask(
				new TycoonSlotScreenLoadingTask(game), 
				new EnterStageLoadingTask());
	}
	
	@Override
	public void preInit(Stage stage) {
		AssetManager manager = this.getGame().getExternalAssetManager();
		this.bgta = manager.get("stages/ui11.atlas", TextureAtlas.class);
		// Added before the machine so it draws underneath it.
		stage.addActor(new BackgroundActor(this.bgta.findRegion("bg")));
		TextureAtlas cards = manager.get("stages/cards11.atlas", TextureAtlas.class);
		// Card.ta is static, so every Card draws from this stage's card atlas until another stage
		// replaces it.
		Card.ta = cards;
		this.machine = new Machine(this);
		stage.addActor(this.machine);
	}

	@Override
	public void postInit(Stage stage) {
	}
	
	@Override
	public void gotoBonusGame() {
		MinigameMonopolySlotScreen minigame = new MinigameMonopolySlotScreen(this.getGame());
		this.getGame().changeScreen(minigame);
	}
	
	@Override
	public void gotoScatterGame() {
	}

}
