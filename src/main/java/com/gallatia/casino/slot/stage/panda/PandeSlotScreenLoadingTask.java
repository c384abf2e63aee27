/*
 * Loads and releases the Pandas stage assets across two asset managers. prepareLoading queues
 * them, processLoading is polled until both queues finish, drawLoading paints a splash meanwhile,
 * and postLoading sets up the stage audio. disposeLoading unloads the same set that prepareLoading
 * queued, so the two lists must be kept in step.
 */
package com.gallatia.casino.slot.stage.panda;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

public class PandeSlotScreenLoadingTask implements LoadingTask {
	private TheGame game;

	public PandeSlotScreenLoadingTask(TheGame game) {
		this.game = game;

	}

	@Override
	public boolean processLoading() {
		// The && short-circuits, so the external manager is only stepped once the internal one
		// reports all its queued assets loaded; the task is finished only when both return true.
		return game.getAssetManager().update() && game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		manager.load("loading.png", Texture.class);
		// Blocking load, so loading.png is ready for drawLoading's get before any frame is drawn;
		// the other assets are only queued after it and load through processLoading.
		manager.finishLoading();

		manager.load("slot/line2.png", Texture.class);
		manager.load("coin/coin.atlas", TextureAtlas.class);

		sdcard_manager.load("stages/cards15.atlas", TextureAtlas.class);
		sdcard_manager.load("stages/ui15.atlas", TextureAtlas.class);
		Audio.loadStageAudio(sdcard_manager, "stages/main_spin_15.ogg");
	}

	@Override
	public void drawLoading(int frame) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		// The frame argument is not used; the same texture is drawn at (0, 130) on every call.
		game.getSpriteBatch().draw(game.getAssetManager().<Texture>get("loading.png"), 0, 130);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		manager.unload("loading.png");
		sdcard_manager.unload("stages/cards15.atlas");
		sdcard_manager.unload("stages/ui15.atlas");

		manager.unload("slot/line2.png");
		manager.unload("coin/coin.atlas");
		Audio.unLoadStageAudio(sdcard_manager);
	}

	@Override
	public void postLoading() {
		// Runs after loading, so the spin sound queued in prepareLoading is available, and passes
		// the stage that SlotMachineModel reports as current.
		Audio.initStageAudio(game.getExternalAssetManager(), SlotMachineModel.getStage());
	}
}
