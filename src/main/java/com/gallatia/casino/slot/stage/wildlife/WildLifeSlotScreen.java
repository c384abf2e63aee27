/*
 * Builds the Wildlife stage from atlases in the main asset manager. preInit lays down the
 * background, two columns of nine dot markers and the reel machine. postInit then adds the top and
 * bottom frame pieces, which draw over the machine because they are added later. A bonus trigger
 * switches to a new MinigameWildLifeSlotScreen, and a scatter trigger does nothing.
 */
package com.gallatia.casino.slot.stage.wildlife;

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

public class WildLifeSlotScreen extends PlaySlotScreen {
	public static String getStageName() {
		return "Wildlife";
	}
	
	public WildLifeSlotScreen(TheGame game) {
		super(game);
		
		setLoadingTask(new WildLifeSlotScreenLoadingTask(game), new EnterStageLoadingTask());
	}

	@Override
	public void preInit(Stage stage) {
		AssetManager manager = getGame().getAssetManager();
		bgta = manager.get("slot/wild/ui.atlas", TextureAtlas.class);
		stage.addActor(new BackgroundActor(bgta.findRegion("bg")));
		
		TextureRegion dot_tr = bgta.findRegion("dot");
		
		// Rows are 35 pixels apart starting at y=100, so the dots sit at y=100 to 380, centred on
		// x=80 and x=720. Halving the region with int division rounds down, so a 15-pixel dot is
		// shifted by 7.
		for (int i = 0; i < 9; ++i) {
			int x = 80;
			int y = i * 35 + 100;
			
			Image dot = new Image(dot_tr);
			dot.setPosition(x - dot_tr.getRegionWidth() / 2, y - dot_tr.getRegionHeight() / 2);
			stage.addActor(dot);
			
			Image dot2 = new Image(dot_tr);
			dot2.setPosition(720 - dot_tr.getRegionWidth() / 2, y - dot_tr.getRegionHeight() / 2);
			stage.addActor(dot2);
		}
		
		TextureAtlas cards = manager.get("slot/wild/cards.atlas", TextureAtlas.class);
		// Card.ta is static, so this replaces any card atlas set by a previous stage. It is
		// assigned before the Machine is constructed.
		Card.ta = cards;
		machine = new Machine(this);
		stage.addActor(machine);
	}

	@Override
	public void postInit(Stage stage) {
		Image top = new Image(bgta.findRegion("top"));
		// getMinWidth returns a float, so centring on x=400 keeps half pixels: a 301-wide image
		// lands at 249.5.
		top.setX(400 - top.getDrawable().getMinWidth() / 2);
		top.setY(348);
		stage.addActor(top);
		
		Image bottom = new Image(bgta.findRegion("bottom"));
		// The bottom piece sits 2 pixels left of true centre.
		bottom.setX(400 - bottom.getDrawable().getMinWidth() / 2 - 2);
		bottom.setY(57);
		stage.addActor(bottom);
	}

	@Override
	public void gotoBonusGame() {
		MinigameWildLifeSlotScreen minigame = new MinigameWildLifeSlotScreen(getGame());
		getGame().changeScreen(minigame);
	}

	@Override
	public void gotoScatterGame() {
		//Nothing to do
	}
}
