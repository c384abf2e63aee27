/*
 * Sets up the Elvis slot stage. The constructor registers its asset loader followed by the shared
 * stage-entry task, and preInit builds the scene from the atlases that loader brought in. A bonus
 * win switches to the Elvis minigame screen, and a scatter win does nothing.
 */
package com.gallatia.casino.slot.stage.elvis;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallatia.casino.common.BackgroundActor;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.EnterStageLoadingTask;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Card;

public class ElvisSlotScreen extends PlaySlotScreen {

	public static String getStageName() {
		return "Rock & Roll";
	}

	public ElvisSlotScreen(TheGame g) {
		super(g);

		this.setLoadingTask(new ElvisSlotScreenLoadingTask(g), new EnterStageLoadingTask());
	}

	@Override
	public void preInit(Stage s) {

		// get only succeeds if ElvisSlotScreenLoadingTask has already loaded ui.atlas and
		// cards.atlas.
		AssetManager am = getGame().getAssetManager();
		bgta = am.get("slot/elvis/ui.atlas", TextureAtlas.class);

		s.addActor(new BackgroundActor(bgta.findRegion("bg")));

		TextureAtlas card = am.get("slot/elvis/cards.atlas", TextureAtlas.class);
		// Card.ta is static, so every card draws from this stage's atlas until another stage
		// replaces it.
		Card.ta = card;

		// Actors draw in the order they are added: background first, then the machine, then the
		// top image over it.
		machine = new ElvisMachine(this);
		s.addActor(machine);

		//the norm top
		Image image1 = new com.badlogic.gdx.scenes.scene2d.ui.Image(bgta.findRegion("top"));
		// This centres the image on x 400, shifted 2 to the right, with its top edge at y 428. For
		// example, a width of 600 gives x 102.
		image1.setX(400 - image1.getPrefWidth() / 2 + 2);
		image1.setY(428 - image1.getPrefHeight());
		s.addActor(image1);

	}

	@Override
	public void postInit(Stage s) {

	}

	@Override
	public void gotoBonusGame() {
		MinigameElvisSlotScreen dragon = new MinigameElvisSlotScreen(getGame());
		getGame().changeScreen(dragon);
	}

	@Override
	public void gotoScatterGame() {
		//do nothing here
	}
}
