/*
 * Builds the Golden Princess slot stage screen. The constructor registers its loading task.
 * preInit takes the ui22 and cards22 atlases from the external asset manager and adds the
 * background, reel machine and title in that order, so later actors draw on top. A bonus outcome
 * switches to the princess minigame screen.
 */
package com.gallatia.casino.slot.stage.princess;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallatia.casino.common.BackgroundActor;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.EnterStageLoadingTask;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Card;

public class PrincessSlotScreen extends PlaySlotScreen {

	public static String getStageName() {
		return "Golden Princess";
	}

	public PrincessSlotScreen(TheGame game) {
		super(game);
		setLoadingTask(new PrincessSlotScreenLoadingTask(game), new EnterStageLoadingTask());
	}

	@Override
	public void preInit(Stage stage) {
		AssetManager manager = getGame().getExternalAssetManager();
		bgta = manager.get("stages/ui22.atlas");
		stage.addActor(new BackgroundActor(bgta.findRegion("slotbackground")));

		TextureAtlas cards = manager.get("stages/cards22.atlas");
		// Card.ta is static, so this atlas is shared by every Card until another stage screen sets
		// its own.
		Card.ta = cards;

		machine = new PrincessMachine(this);
		stage.addActor(machine);

		Image title = new Image(bgta.findRegion("title"));
		title.setX(400 - title.getPrefWidth() / 2);
		// Title centred on x = 400 with its top at y = 430; getPrefWidth is a float, so the half
		// width is not truncated.
		title.setY(430 - title.getPrefHeight());
		stage.addActor(title);
	}

	@Override
	public void postInit(Stage stage) {

	}

	@Override
	public void gotoBonusGame() {
		MinigamePrincessSlotScreen minigame = new MinigamePrincessSlotScreen(getGame());
		getGame().changeScreen(minigame);
	}

	@Override
	public void gotoScatterGame() {

	}


}
