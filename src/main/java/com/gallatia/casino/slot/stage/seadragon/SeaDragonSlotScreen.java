/*
 * Builds the Sea Dragons slot machine screen from atlases held by the external asset manager. The
 * constructor registers SeaDragonSlotScreenLoadingTask, which queues those atlases, followed by
 * EnterStageLoadingTask. preInit then lays out the background, the machine and the title and
 * bottom-bar images, and gotoBonusGame switches to the Sea Dragons bonus game.
 */
package com.gallatia.casino.slot.stage.seadragon;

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

/**
 * Sea Dragons MachineStage
 *
 */
public class SeaDragonSlotScreen extends PlaySlotScreen {
	
	public static String getStageName() {
		return "Sea Dragons";
	}
	
	/**
	 * 생성자
	 * @param game
	 */
	public SeaDragonSlotScreen(TheGame game) {
		super(game);
		
		//loadingTask설정
		setLoadingTask(new SeaDragonSlotScreenLoadingTask(game), 
						new EnterStageLoadingTask());
	}

	@Override
	public void preInit(Stage stage) {
		AssetManager manager = getGame().getExternalAssetManager();
		// Both atlases must already be loaded by SeaDragonSlotScreenLoadingTask, because
		// AssetManager.get throws for a missing asset.
		bgta = (TextureAtlas)manager.get("stages/ui21.atlas");
		stage.addActor(new BackgroundActor(bgta.findRegion("bg")));
		
		//atlas초기화
		TextureAtlas tta = (TextureAtlas)manager.get("stages/cards21.atlas");
		// Card.ta is static, so this atlas is shared by every Card; it is assigned before the
		// Machine is created.
		Card.ta = tta;
		
		//------------기계초기화-----------------------
		machine = new Machine(this);
		stage.addActor(this.machine);
		
		//------------UI초기화-----------------------
		//title
		Image title = new Image(bgta.findRegion("title"));
		// Centres the title on x = 400, e.g. a 300-wide title starts at 250.
		title.setX(400 - title.getPrefWidth() / 2);
		title.setY(390);
		stage.addActor(title);
		
		//bottombar1
		Image bb1 = new Image(bgta.findRegion("bottom1"));
		bb1.setX(10);
		bb1.setY(40);
		stage.addActor(bb1);
		
		//bottombar2
		Image bb2 = new Image(bgta.findRegion("bottom2"));
		bb2.setX(525);
		bb2.setY(10);
		stage.addActor(bb2);
	}

	@Override
	public void postInit(Stage stage) {
	}

	@Override
	public void gotoBonusGame() {
		MinigameSeaDragonSlotScreen srn = new MinigameSeaDragonSlotScreen(getGame());
		getGame().changeScreen(srn);
	}

	@Override
	public void gotoScatterGame() {
	}
}
