/*
 * Builds the Wheel of Wealth stage from atlases in the main asset manager, which
 * WealthSlotScreenLoadingTask loads beforehand. preInit adds the background and then the reel
 * machine, and postInit adds the title afterwards so it draws over them. A bonus trigger switches
 * to a new MinigameWealthSlotScreen, and a scatter trigger does nothing.
 */
package com.gallatia.casino.slot.stage.wealth;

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

public class WealthSlotScreen extends PlaySlotScreen {
	public static String getStageName() {
		return "Wheel of Wealth";
	}
	
	public WealthSlotScreen (TheGame game) {
		super(game);
		
		setLoadingTask(new WealthSlotScreenLoadingTask(game), new EnterStageLoadingTask());
	}

	@Override
	public void preInit(Stage stage) {
		AssetManager manager = getGame().getAssetManager();
		bgta = manager.get("slot/wealth/ui.atlas", TextureAtlas.class);
		stage.addActor(new BackgroundActor(bgta.findRegion("bg")));
		
		TextureAtlas cards = manager.get("slot/wealth/cards.atlas", TextureAtlas.class);
		// Card.ta is static, so this overrides any card atlas left by another stage. It is set
		// before the Machine is built.
		Card.ta = cards;
		machine = new Machine(this);
		stage.addActor(machine);
	}

	@Override
	public void postInit(Stage stage) {
		TextureRegion title_tr = bgta.findRegion("title");
		Image title = new Image(title_tr);
		// Centres the title on x=400 using integer halving: a 301-pixel region gives 400 - 150 =
		// 250.
		title.setX(400 - title_tr.getRegionWidth() / 2);
		title.setY(390);
		stage.addActor(title);
	}

	@Override
	public void gotoBonusGame() {
		MinigameWealthSlotScreen minigame = new MinigameWealthSlotScreen(getGame());
		getGame().changeScreen(minigame);
	}

	@Override
	public void gotoScatterGame() {
		//Nothing to do
	}
}
