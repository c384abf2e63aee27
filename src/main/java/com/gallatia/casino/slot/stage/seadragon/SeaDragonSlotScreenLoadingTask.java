/*
 * Loads the Sea Dragons machine assets into two managers. The loading image, pay-line texture and
 * coin atlas go to the game's internal AssetManager; the card and UI atlases and the spin audio go
 * to the external one. prepareLoading loads the loading image synchronously and queues the rest.
 * postLoading initialises the stage audio from the external manager, and disposeLoading releases
 * each asset from the same manager it was loaded into.
 */
package com.gallatia.casino.slot.stage.seadragon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

/**
 * Sea Dragons MachineStage를 위한 자원봉입테스크
 */
public class SeaDragonSlotScreenLoadingTask  implements LoadingTask {
	
	/** the game */
	private TheGame game;
	
	
	/**
	 * 생성자
	 * @param game
	 */
	public SeaDragonSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}
	
	@Override
	public boolean processLoading() {
		// Both managers must finish; because of &&, the external one only advances once the
		// internal one has completed.
		return game.getAssetManager().update() && game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		
		//loading
		manager.load("loading.png", Texture.class);
		// Blocks so drawLoading can fetch loading.png on the first frame.
		manager.finishLoading();
		
		//load_asset
		manager.load("slot/line2.png", Texture.class);
		manager.load("coin/coin.atlas", TextureAtlas.class);
		sdcard_manager.load("stages/cards21.atlas", TextureAtlas.class);
		sdcard_manager.load("stages/ui21.atlas", TextureAtlas.class);
		
		//audios
		Audio.loadStageAudio(sdcard_manager, "stages/main_spin_21.ogg");
	}

	@Override
	public void drawLoading(int progressInPercent) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw((Texture)game.getAssetManager().get("loading.png"), 
				0, 130); 
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		
		manager.unload("loading.png");
		sdcard_manager.unload("stages/cards21.atlas");
		sdcard_manager.unload("stages/ui21.atlas");
		manager.unload("slot/line2.png");
		manager.unload("coin/coin.atlas");
		
		Audio.unLoadStageAudio(sdcard_manager);
	}

	@Override
	public void postLoading() {
		Audio.initStageAudio(game.getExternalAssetManager(), SlotMachineModel.getStage());
	}
}
