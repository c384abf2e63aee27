/*
 * Builds the main slot stage for this theme and switches to the bonus minigame when asked. preInit
 * reads the atlases queued by SexSlotScreenLoadingTask and adds the background, two columns of
 * nine marker images and a Machine. Card.ta, a static field, is set to this theme's card atlas
 * before the Machine is built.
 */
package com.gallatia.casino.slot.stage.sex;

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

public class SexSlotScreen extends PlaySlotScreen {

	public static String getStageName() {
		return "Sex City";
	}

	public SexSlotScreen(TheGame game) {
		super(game);
		
		// Takes two loading tasks: this theme's assets and EnterStageLoadingTask.
		setLoadingTask(new SexSlotScreenLoadingTask(game), new EnterStageLoadingTask() );
	}
	
	@Override
	public void preInit(Stage stage) {
		AssetManager assetManager = getGame().getAssetManager();

		bgta = (TextureAtlas) assetManager.get("slot/sex/ui.atlas");
		
		stage.addActor( new BackgroundActor((bgta.findRegion("bg"))) );

		TextureRegion dot_tr = bgta.findRegion("figure");
		// Markers are centered on x 82 and x 721 at y = 103 + 35i, so i from 0 to 8 spans y 103 to
		// 383; the half-size offsets use integer division.
		for ( int i = 0 ; i < 9; i++ ) {
			int x = 82;
			int y = 103 + i * 35;
			Image dot = new Image (dot_tr);
			dot.setPosition ( x - dot_tr.getRegionWidth() / 2, y - dot_tr.getRegionHeight() / 2 );
			stage.addActor( dot );
			dot = new Image (dot_tr);
			dot.setPosition ( (815 - 94) - dot_tr.getRegionWidth() / 2, y - dot_tr.getRegionHeight() / 2 );
			stage.addActor( dot );
		}

		TextureAtlas cards = (TextureAtlas) assetManager.get("slot/sex/cards.atlas");
		Card.ta = cards;
	
		machine = new Machine(this);
		stage.addActor(machine);	
	}
	
	@Override
	public void postInit(Stage stage) {

	}

	@Override
	public void gotoBonusGame() {
		// Hands control to the minigame screen, which loads its own assets.
		MinigameSexSlotScreen minigame = new MinigameSexSlotScreen( getGame() );
		getGame().changeScreen( minigame );		
	}
	
	@Override 
	public void gotoScatterGame() {
	}

}
