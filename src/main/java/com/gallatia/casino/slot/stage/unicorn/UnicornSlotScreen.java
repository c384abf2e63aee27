/*
 * Play screen for the Unicorn stage. The constructor registers its own loading task followed by an
 * EnterStageLoadingTask. preInit builds the background, machine, shadow and title from the
 * external ui13 and cards13 atlases, and the bonus trigger swaps in the catch minigame screen.
 */
package com.gallatia.casino.slot.stage.unicorn;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallatia.casino.common.BackgroundActor;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.EnterStageLoadingTask;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Card;

public class UnicornSlotScreen extends PlaySlotScreen {

	public static String getStageName() {
		return "Unicorn";
	}

	public UnicornSlotScreen(TheGame game) {
		super(game);
		setLoadingTask(new UnicornSlotScreenLoadingTask(game),
				new EnterStageLoadingTask());
	}

	@Override
	public void preInit(Stage stage) {
		AssetManager am = getGame().getExternalAssetManager();

		bgta = (TextureAtlas) am.get("stages/ui13.atlas");
		// Actors are added in draw order: background, machine, bottom shadow, then the title on
		// top.
		stage.addActor(new BackgroundActor(bgta
				.findRegion("slotbackgrond")));
		TextureAtlas cardsta = am.get("stages/cards13.atlas");
		Card.ta = cardsta;
		machine = new UnicornMachine(this);
		stage.addActor(machine);
		Image bottom = new Image(bgta
				.findRegion("shawdowdown"));
		bottom.setX(-17);
		bottom.setY(27);
		stage.addActor(bottom);

		// 添加标题
		Image top = new Image(bgta
				.findRegion("slottitle"));
		// Centres the title on x=400 and shifts it 3 px to the right.
		top.setX(400 - top.getPrefWidth() / 2.0f
				+ 3);
		top.setY(380);
		stage.addActor(top);
	}

	@Override
	public void postInit(Stage stage) {
	}

	@Override
	public void gotoScatterGame() {
	}

	@Override
	public void gotoBonusGame() {
		// The minigame's gotoPlaySlot builds a new UnicornSlotScreen, so leaving the bonus game
		// returns to this stage as a fresh instance.
		MinigameUnicornSlotScreen minigame = new MinigameUnicornSlotScreen(getGame());
		getGame().changeScreen(minigame);
	}
}
