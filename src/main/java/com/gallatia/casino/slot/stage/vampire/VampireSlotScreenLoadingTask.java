/*
 * Loads the Vampire stage's assets and later frees them, split between the game's main asset
 * manager and its external one. prepareLoading queues everything and processLoading is polled
 * until it reports completion. drawLoading paints the splash while loading runs, postLoading
 * initialises stage audio from the external manager, and disposeLoading unloads the same set that
 * was queued.
 */
package com.gallatia.casino.slot.stage.vampire;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

public class VampireSlotScreenLoadingTask implements LoadingTask {
	private TheGame game;

	public VampireSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		// Because of &&, the external manager is not updated until the main one reports finished,
		// so the two queues load one after the other rather than side by side.
		return game.getAssetManager().update() && game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		
		// loading.png is loaded synchronously so drawLoading can fetch it on its very first call;
		// everything below is only queued.
		manager.load("loading.png", Texture.class);
		manager.finishLoading();
		
		manager.load("slot/line2.png", Texture.class);
		manager.load("coin/coin.atlas", TextureAtlas.class);
		
		sdcard_manager.load("stages/cards18.atlas", TextureAtlas.class);
		sdcard_manager.load("stages/ui18.atlas", TextureAtlas.class);
		
		Audio.loadStageAudio(sdcard_manager, "stages/main_spin_18.ogg");
	}

	@Override
	public void drawLoading(int frame) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
			game.getSpriteBatch().draw(game.getAssetManager().get("loading.png", Texture.class), 0, 130);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		
		// Each unload here pairs with one load in prepareLoading. AssetManager counts references,
		// so the two lists must stay in step.
		manager.unload("loading.png");
		
		sdcard_manager.unload("stages/cards18.atlas");
		sdcard_manager.unload("stages/ui18.atlas");
		
		manager.unload("slot/line2.png");
		manager.unload("coin/coin.atlas");
		
		Audio.unLoadStageAudio(sdcard_manager);
	}

	@Override
	public void postLoading() {
		Audio.initStageAudio(game.getExternalAssetManager(), SlotMachineModel.getStage());
	}
}
