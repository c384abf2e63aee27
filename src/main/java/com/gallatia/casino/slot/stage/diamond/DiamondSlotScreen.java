/*
 * Builds the playing screen for the diamond-themed slot stage. The constructor registers this
 * stage's asset loading task together with an EnterStageLoadingTask. preInit then lays out the
 * background, the card atlas, the machine, the title and two columns of dot markers on the scene2d
 * stage from the loaded atlases. A bonus trigger replaces this screen with the diamond minigame,
 * and the scatter hook does nothing.
 */
package com.gallatia.casino.slot.stage.diamond;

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

public class DiamondSlotScreen extends PlaySlotScreen{
	public static String getStageName() {
		return "Diamond";
	}

	public DiamondSlotScreen(TheGame game) {
		super(game);
		setLoadingTask(new DiamondSlotScreenLoadingTask(game), new EnterStageLoadingTask());
	}

	@Override
	public void preInit(Stage stage) {
		AssetManager assets = getGame().getAssetManager();
		// AssetManager.get throws unless the atlas is already loaded, so this relies on the
		// loading task having finished first.
		bgta = assets.get("slot/diamond/ui.atlas", TextureAtlas.class);

		// Add the background
		stage.addActor(new BackgroundActor(bgta.findRegion("bg")));

		// initialize cards textures
		Card.ta = assets.get("slot/diamond/cards.atlas", TextureAtlas.class);

		// Add the machines
		machine = new Machine(this);
		stage.addActor(machine);

		//add top background
		Image upbg=new Image(bgta.findRegion("title"));
		// Centres the title on x = 400 and hangs its top edge at y = 449.
		upbg.setX(400-upbg.getPrefWidth()/2);
		upbg.setY(449-upbg.getPrefHeight());
		stage.addActor(upbg);

		// add dots
		TextureRegion dot_tr = bgta.findRegion("dot");
		int x;
		int y;
		// Adds nine pairs of dots, one at x = 80 and one at x = 720 in each row, stepping 35 px
		// upward from y = 103 to y = 383 at i = 8; subtracting half the region size centres each
		// dot on that point.
		for( int i = 0; i < 9; ++i ) {
			x = 80;
			y = i*35 + 103;
			Image dot = new Image(dot_tr);
			dot.setPosition(x - dot_tr.getRegionWidth()/2, y - dot_tr.getRegionHeight()/2);
			stage.addActor(dot);

			x = 720;
			dot = new Image(dot_tr);
			dot.setPosition(x - dot_tr.getRegionWidth()/2, y - dot_tr.getRegionHeight()/2);
			stage.addActor(dot);
		}
	}

	@Override
	public void postInit(Stage stage) {}


	@Override
	public void gotoBonusGame() {
		MinigameDiamondSlotScreen minigame=new MinigameDiamondSlotScreen(getGame());
		getGame().changeScreen(minigame);
	}

	@Override
	public void gotoScatterGame() {}
}
