/*
 * Loads and releases the assets of the forest slot stage. prepareLoading loads the loading picture
 * at once, then queues the stage textures, atlases and spin audio on two managers. The caller
 * polls processLoading, and drawLoading shows the picture meanwhile. postLoading sets up the stage
 * audio, and disposeLoading unloads every asset that prepareLoading queued.
 */
package com.gallatia.casino.slot.stage.fairy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

/**
 * Resource loader for FairySlotScreen.
 */
public class FairySlotScreenLoadingTask implements LoadingTask {
	private TheGame game;

	public FairySlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		// Because of the short-circuit, the external manager is only updated once the internal one
		// reports it is finished. The two queues therefore load one after the other.
		return game.getAssetManager().update() && game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();

		manager.load("loading.png", Texture.class);
		// This blocks until loading.png is ready, so drawLoading can fetch it from the first frame
		// on.
		manager.finishLoading();

		manager.load("slot/line2.png", Texture.class);
		manager.load("coin/coin.atlas", TextureAtlas.class);
		sdcard_manager.load("stages/cards17.atlas", TextureAtlas.class);
		sdcard_manager.load("stages/ui17.atlas", TextureAtlas.class);

		Audio.loadStageAudio(sdcard_manager, "stages/main_spin_17.ogg");
	}

	@Override
	public void drawLoading(int frame) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		// The picture is drawn at (0, 130) under the game's orthographic camera.
		game.getSpriteBatch().draw(game.getAssetManager().<Texture>get("loading.png"), 0, 130);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();

		manager.unload("loading.png");
		sdcard_manager.unload("stages/cards17.atlas");
		sdcard_manager.unload("stages/ui17.atlas");
		manager.unload("slot/line2.png");
		manager.unload("coin/coin.atlas");

		// Stage audio is loaded and unloaded through the same external manager.
		Audio.unLoadStageAudio(sdcard_manager);
	}

	@Override
	public void postLoading() {
		// Stage audio is initialised only after loading completes, using the current stage from
		// SlotMachineModel.
		Audio.initStageAudio(game.getExternalAssetManager(), SlotMachineModel.getStage());
	}
}
