/*
 * Loads and unloads the assets for the Texas play stage. prepareLoading loads loading.png
 * synchronously, then queues the line texture and coin atlas on the main manager and the card
 * atlas, UI atlas and spin audio on the external manager. processLoading finishes only after both
 * managers do, and postLoading then sets up stage audio for the current stage. disposeLoading
 * unloads every asset that prepareLoading queued, along with the stage audio.
 */
package com.gallatia.casino.slot.stage.texas;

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
 * Prepare loading, drawing loading, doing real loading, disposing loading and
 * post loading
 */
public class TexasSlotScreenLoadingTask implements LoadingTask {

	private TheGame game;

	public TexasSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		// Because of short-circuiting, the external manager only starts updating after the main
		// manager has finished.
		return game.getAssetManager().update()&&game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		
		manager.load("loading.png", Texture.class);
		manager.finishLoading();//loading 要先加载图片
		
		manager.load("slot/line2.png",Texture.class);
		manager.load("coin/coin.atlas",TextureAtlas.class);

		// These two atlas names must match the ones TexasSlotScreen.preInit gets from the external
		// manager.
		sdcard_manager.load("stages/cards12.atlas", TextureAtlas.class);
		sdcard_manager.load("stages/ui12.atlas", TextureAtlas.class);
		Audio.loadStageAudio(sdcard_manager, "stages/main_spin_12.ogg");
	}

	@Override
	public void drawLoading(int frame) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw(game.getAssetManager().get("loading.png",Texture.class), 0, 130);
		game.getSpriteBatch().end();		
	}

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		manager.unload("loading.png");
		
		//unload card
		sdcard_manager.unload("stages/cards12.atlas");
		sdcard_manager.unload("stages/ui12.atlas");
		
		//unload line
		manager.unload("slot/line2.png");
		manager.unload("coin/coin.atlas");
		
		// Stage audio is released through Audio, which was handed the same external manager in
		// loadStageAudio.
		Audio.unLoadStageAudio(sdcard_manager);
		
	}

	@Override
	public void postLoading() {
		// The current stage number comes from SlotMachineModel and is passed to the audio setup.
		Audio.initStageAudio(game.getExternalAssetManager(), SlotMachineModel.getStage());
	}

}
