/*
 * Builds the forest slot stage from assets that the loading tasks prepare. The constructor
 * registers FairySlotScreenLoadingTask, which queues this stage's atlases and audio, followed by
 * EnterStageLoadingTask. preInit then reads the loaded atlases and adds actors back to front: the
 * background, two columns of markers, the reel machine and a bottom strip. Entering the bonus game
 * switches to MinigameFairySlotScreen, and the scatter game does nothing.
 */
package com.gallatia.casino.slot.stage.fairy;

import com.badlogic.gdx.Gdx;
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
 * Forest (fairy) slot game.
 */
public class FairySlotScreen extends PlaySlotScreen {

	public static String getStageName() {
		return "The Forest";
	}

	public FairySlotScreen(TheGame game) {
		super(game);
		// preInit reads "stages/ui17.atlas" and "stages/cards17.atlas", so the first of these
		// tasks must finish loading them before preInit runs.
		setLoadingTask(new FairySlotScreenLoadingTask(game), new EnterStageLoadingTask());
	}

	@Override
	public void preInit(Stage stage) {
		AssetManager manager = getGame().getExternalAssetManager();
		// AssetManager.get throws if the asset is not loaded yet.
		bgta = manager.get("stages/ui17.atlas");

		stage.addActor(new BackgroundActor(bgta.findRegion("bg")));

		TextureRegion dot_tr = bgta.findRegion("figure");
		for(int i=0; i<9; i++) {
			// Nine markers per side, at y = 103, 138, …, 383. Subtracting half the region size
			// centres each marker on (82, y) and on (721, y).
			int x = 82, y = 103 + i*35;
			Image dot = new Image(dot_tr);
			dot.setPosition(x-dot_tr.getRegionWidth()/2, y-dot_tr.getRegionHeight()/2);
			stage.addActor(dot);
			Image dot2 = new Image(dot_tr);
			dot2.setPosition(721-dot_tr.getRegionWidth()/2, y-dot_tr.getRegionHeight()/2);
			stage.addActor(dot2);
		}

		TextureAtlas cards = manager.get("stages/cards17.atlas");
		// The card atlas is set in this static field before the machine is constructed.
		Card.ta = cards;
		machine = new FairyMachine(this);
		stage.addActor(machine);

		Image bottom = new Image(bgta.findRegion("bottom"));
		bottom.setPosition(113, 55);
		stage.addActor(bottom);
	}

	@Override
	public void postInit(Stage stage) {

	}

	static class FairyMachine extends Machine {
		public FairyMachine(PlaySlotScreen screen) {
			super(screen);
			// Scales an 800×480 layout to the real screen with integer arithmetic, so results
			// truncate. For example, a 1280-pixel-wide screen gives x = 110*1280/800 = 176.
			rect.set(
						Gdx.graphics.getWidth() * 110 / 800,
						Gdx.graphics.getHeight() * 81 / 480,
						Gdx.graphics.getWidth() * 595 / 800,
						Gdx.graphics.getHeight() * 311 / 480
			);
		}
	}

	@Override
	public void gotoBonusGame() {
		MinigameFairySlotScreen minigame = new MinigameFairySlotScreen(getGame());
		getGame().changeScreen(minigame);
	}

	@Override
	public void gotoScatterGame() {

	}
}
