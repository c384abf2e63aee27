/*
 * Builds the Pandas slot stage screen. The constructor registers the stage's loading task. Once
 * loading is done, preInit takes the stage atlases from the external asset manager and adds the
 * background, reel machine and title to the scene stage. A bonus outcome switches to the panda
 * minigame screen.
 */
package com.gallatia.casino.slot.stage.panda;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallatia.casino.common.BackgroundActor;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.EnterStageLoadingTask;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Card;
import com.gallatia.casino.slot.actor.Machine;

public class PandaSlotScreen extends PlaySlotScreen {

	public static String getStageName() {
		return "Pandas";
	}

	public PandaSlotScreen(TheGame game) {
		super(game);
		// PandeSlotScreenLoadingTask queues the ui15 and cards15 atlases that preInit fetches
		// below; AssetManager.get throws if they are not loaded by then.
		setLoadingTask(new PandeSlotScreenLoadingTask(game), new EnterStageLoadingTask());
	}

	@Override
	public void preInit(Stage stage) {
		AssetManager manager = getGame().getExternalAssetManager();
		bgta = manager.get("stages/ui15.atlas");
		stage.addActor(new BackgroundActor(bgta.findRegion("bg")));

		TextureAtlas cards = manager.get("stages/cards15.atlas");
		// Card.ta is static, so every Card shares the atlas last set here, and each stage screen
		// overwrites it in its own preInit.
		Card.ta = cards;

		machine = new PMachine(this);
		stage.addActor(machine);

		Image top = new Image(bgta.findRegion("title"));
		// Centres the title on x = 400, shifted two units right, and hangs it from y = 448, so a
		// 60-high title gets y = 388.
		top.setX(400 - top.getPrefWidth() / 2 + 2);
		top.setY(448 - top.getPrefHeight());
		stage.addActor(top);
	}

	@Override
	public void postInit(Stage stage) {

	}

	@Override
	public void gotoBonusGame() {
		MinigamePandaSlotScreen minigame = new MinigamePandaSlotScreen(getGame());
		getGame().changeScreen(minigame);
	}

	@Override
	public void gotoScatterGame() {

	}


	static class PMachine extends Machine {
		public PMachine(PlaySlotScreen screen) {
			super(screen);
			// Scales an 800 by 480 layout to the real screen in int arithmetic, multiplying before
			// dividing; on a 1600 by 960 screen x = 110 * 1600 / 800 = 220 and height = 295 * 960
			// / 480 = 590.
			rect = new Rectangle(110 * Gdx.graphics.getWidth() / 800, 80 * Gdx.graphics.getHeight() / 480, 595 * Gdx.graphics.getWidth() / 800, 295 * Gdx.graphics.getHeight() / 480);
		}

	}

}
