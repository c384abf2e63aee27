/*
 * Play screen for the "Wild Texas" stage. preInit takes the ui12 and cards12 atlases that
 * TexasSlotScreenLoadingTask queued on the external manager, then adds the background, the Machine
 * and a title image to the stage. gotoBonusGame switches to the tea bonus screen.
 */
package com.gallatia.casino.slot.stage.texas;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallatia.casino.common.BackgroundActor;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.EnterStageLoadingTask;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Card;
import com.gallatia.casino.slot.actor.Machine;

public class TexasSlotScreen extends PlaySlotScreen {

	public TexasSlotScreen(TheGame game) {
		super(game);
		// The stage-specific task runs together with the shared EnterStageLoadingTask.
		setLoadingTask(new TexasSlotScreenLoadingTask(game),
				new EnterStageLoadingTask());
	}

	public static String getStageName() {
		return "Wild Texas";
	}

	@Override
	public void preInit(Stage stage) {
		AssetManager manager = getGame().getExternalAssetManager();
		bgta = manager.get("stages/ui12.atlas", TextureAtlas.class);
		stage.addActor(new BackgroundActor(bgta.findRegion("bg")));
		TextureAtlas cards = manager.get("stages/cards12.atlas", TextureAtlas.class);
		// Card.ta is static, so this stage's card atlas becomes the one used by every Card until
		// some other code sets it again.
		Card.ta = cards;
		machine = new Machine(this);
		stage.addActor(machine);
		Image top = new Image(bgta.findRegion("title"));
		// Places the title so that its horizontal centre falls at x 400, using its preferred
		// width.
		top.setX(400 - top.getPrefWidth() / 2);
		top.setY(390);
		stage.addActor(top);
	}

	@Override
	public void postInit(Stage stage) {

	}

	@Override
	public void gotoBonusGame() {
		MinigameTeaSlotScreen minigame = new MinigameTeaSlotScreen(getGame());
		getGame().changeScreen(minigame);
	}

	@Override
	public void gotoScatterGame() {

	}

}
