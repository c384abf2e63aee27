/*
 * Builds the Pirate slot stage screen. The constructor registers its loading task. preInit takes
 * the ui14 and cards14 atlases from the external asset manager to add the background and reel
 * machine. postInit then adds the title on top. A bonus outcome switches to the pirate minigame
 * screen.
 */
package com.gallatia.casino.slot.stage.pirate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallatia.casino.common.BackgroundActor;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.EnterStageLoadingTask;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Card;
import com.gallatia.casino.slot.actor.Machine;

public class PirateSlotScreen extends PlaySlotScreen {

	public static String getStageName() {
		return "Pirate";
	}

	public PirateSlotScreen(TheGame game) {
		super(game);
		setLoadingTask(new PirateSlotScreenLoadingTask(game), new EnterStageLoadingTask());
	}

	@Override
	public void preInit(Stage stage) {
		AssetManager manager = getGame().getExternalAssetManager();
		bgta = manager.get("stages/ui14.atlas");
		stage.addActor(new BackgroundActor(bgta.findRegion("bg")));

		// Card.ta is static and shared by all cards, so this replaces any atlas set by an earlier
		// stage screen.
		TextureAtlas cards = manager.get("stages/cards14.atlas");
		Card.ta = cards;

		machine = new PirateMachine(this);
		stage.addActor(machine);
	}

	@Override
	public void postInit(Stage stage) {
		TextureRegion title_tr = bgta.findRegion("title");
		Image title = new Image(title_tr);
		// getRegionWidth is an int, so the half width is truncated: a 301-wide title gives 400 -
		// 150 = 250. The title's bottom edge is fixed at y = 390.
		title.setX(400 - title_tr.getRegionWidth() / 2);
		title.setY(390);
		stage.addActor(title);
	}


	@Override
	public void gotoBonusGame() {
		MinigamePirateSlotScreen minigame = new MinigamePirateSlotScreen(getGame());
		getGame().changeScreen(minigame);
	}

	@Override
	public void gotoScatterGame() {

	}

	/**
	 * Machine whose rect is the reel area scaled from an 800 by 480 layout; on an 800 by 480
	 * screen it is x 110, y 87, 595 wide and 310 high.
	 */
	public static class PirateMachine extends Machine {
		public PirateMachine(PlaySlotScreen screen) {
			super(screen);
			rect = new Rectangle(110 * Gdx.graphics.getWidth() / 800, 87 * Gdx.graphics.getHeight() / 480, 595 * Gdx.graphics.getWidth() / 800, 310 * Gdx.graphics.getHeight() / 480);
		}
	}

}
