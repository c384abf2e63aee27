/*
 * Builds the Vampire stage. The constructor registers a stage-specific loading task followed by an
 * EnterStageLoadingTask, and preInit takes the loaded atlases from the external asset manager to
 * put the scene together. Actors are added from back to front: background, two columns of dot
 * markers, the reel machine and then the title. A bonus trigger switches to a new
 * MinigameVampireSlotScreen, and a scatter trigger does nothing.
 */
package com.gallatia.casino.slot.stage.vampire;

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

public class VampireSlotScreen extends PlaySlotScreen {
	public static String getStageName() {
		return "Vampire";
	}

	public VampireSlotScreen(TheGame game) {
		super(game);

		setLoadingTask(new VampireSlotScreenLoadingTask(game), new EnterStageLoadingTask());
	}

	@Override
	public void preInit(Stage stage) {
		AssetManager manager = getGame().getExternalAssetManager();
		
		// Both atlases read here must already be in the external manager, loaded by
		// VampireSlotScreenLoadingTask; AssetManager.get throws if they are not.
		bgta = manager.get("stages/ui18.atlas", TextureAtlas.class);
		stage.addActor(new BackgroundActor(bgta.findRegion("bg")));
		
		TextureRegion dot_tr = bgta.findRegion("figure");
		
		// Nine markers per side, centred on x=82 and x=721, with rows 35 pixels apart: i=0 gives
		// y=103 and i=8 gives y=383. Subtracting half the region size centres each image on that
		// point.
		for (int i = 0; i < 9; ++i) {
			int x = 82;
			int y = i * 35 + 103;
			
			Image dot = new Image(dot_tr);
			dot.setPosition(x - dot_tr.getRegionWidth() / 2, y - dot_tr.getRegionHeight() / 2);
			stage.addActor(dot);
			
			Image dot2 = new Image(dot_tr);
			dot2.setPosition(721 - dot_tr.getRegionWidth() / 2, y - dot_tr.getRegionHeight() / 2);
			stage.addActor(dot2);
		}
		
		TextureAtlas cards = manager.get("stages/cards18.atlas", TextureAtlas.class);
		// Card.ta is static, so this replaces any card atlas an earlier stage set. It is assigned
		// before the Machine is created.
		Card.ta = cards;
		machine = new Machine(this);
		stage.addActor(machine);
		
		Image title = new Image(bgta.findRegion("title"));
		title.setPosition(403 - title.getWidth() / 2, 393);
		stage.addActor(title);
	}

	@Override
	public void postInit(Stage stage) {
	}

	@Override
	public void gotoBonusGame() {
		MinigameVampireSlotScreen minigame = new MinigameVampireSlotScreen(getGame());
		getGame().changeScreen(minigame);
	}

	@Override
	public void gotoScatterGame() {
		//Nothing to do
	}
}
