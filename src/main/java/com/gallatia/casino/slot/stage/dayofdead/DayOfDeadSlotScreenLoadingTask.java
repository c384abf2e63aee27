/*
 * Loading task for the DayOfDead stage, split across two managers. loading.png, the payline
 * texture and the coin atlas use the internal AssetManager. The card and UI atlases and the stage
 * audio use the external one. processLoading polls both, and drawLoading shows loading.png.
 * disposeLoading unloads each asset from the manager that loaded it, and postLoading initialises
 * audio from the external manager.
 */
package com.gallatia.casino.slot.stage.dayofdead;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

/**
 * 亡灵节场景加载任务
 * 
 */
public class DayOfDeadSlotScreenLoadingTask implements LoadingTask{
	private TheGame game;
	
	public DayOfDeadSlotScreenLoadingTask(TheGame game){
		this.game = game;
	}
	
	@Override
	public boolean processLoading() {
		// Because && short-circuits, the external manager is only updated once the internal one
		// reports done, so the two queues advance one after the other.
		return game.getAssetManager().update() && game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		
		manager.load("loading.png", Texture.class);
		// Only loading.png is loaded synchronously, so drawLoading has it on the first frame.
		manager.finishLoading();

		manager.load("slot/line2.png", Texture.class);
		
		manager.load("coin/coin.atlas", TextureAtlas.class);
		
		sdcard_manager.load("stages/cards16.atlas", TextureAtlas.class);
		sdcard_manager.load("stages/ui16.atlas", TextureAtlas.class);
		
		// Stage audio is named by a file path here, whereas the classic task passes the stage from
		// SlotMachineModel.
		Audio.loadStageAudio(sdcard_manager, "stages/main_spin_16.ogg");
	}

	@Override
	public void drawLoading(int frame) {
		Gdx.gl.glClear(Gdx.gl10.GL_COLOR_BUFFER_BIT | Gdx.gl10.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw((Texture)game.getAssetManager().get("loading.png"), 0f, 130f);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		
		manager.unload("loading.png");
		
		sdcard_manager.unload("stages/cards16.atlas");
		sdcard_manager.unload("stages/ui16.atlas");
		
		manager.unload("slot/line2.png");
		manager.unload("coin/coin.atlas");
		
		// Audio is released from the external manager, the same one loadStageAudio was given.
		Audio.unLoadStageAudio(sdcard_manager);
	}

	@Override
	public void postLoading() {
		Audio.initStageAudio(game.getExternalAssetManager(), SlotMachineModel.getStage());
	}

}
