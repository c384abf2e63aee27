/*
 * Loads the Pirate stage assets. Line and coin graphics come from the internal asset manager; the
 * cards14 and ui14 atlases and the spin audio come from the external one. prepareLoading queues
 * them behind a blocking load of the splash image, processLoading is polled until both managers
 * finish, and postLoading initialises stage audio. disposeLoading releases what prepareLoading
 * requested.
 */
package com.gallatia.casino.slot.stage.pirate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

public class PirateSlotScreenLoadingTask implements LoadingTask {
	private TheGame game;


	public PirateSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		// Because && short-circuits, the external queue only progresses after the internal one has
		// completed.
		return game.getAssetManager().update() && game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		manager.load("loading.png", Texture.class);
		// Blocks until loading.png is loaded so drawLoading can get it immediately; the remaining
		// loads below are only queued.
		manager.finishLoading();

		manager.load("slot/line2.png", Texture.class);
		manager.load("coin/coin.atlas", TextureAtlas.class);

		sdcard_manager.load("stages/cards14.atlas", TextureAtlas.class);
		sdcard_manager.load("stages/ui14.atlas", TextureAtlas.class);
		// Queues the stage spin sound on the external manager; disposeLoading hands the same
		// manager to Audio.unLoadStageAudio.
		Audio.loadStageAudio(sdcard_manager, "stages/main_spin_14.ogg");
	}

	@Override
	public void drawLoading(int frame) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw(game.getAssetManager().<Texture>get("loading.png"), 0, 130);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		manager.unload("loading.png");
		sdcard_manager.unload("stages/cards14.atlas");
		sdcard_manager.unload("stages/ui14.atlas");

		manager.unload("slot/line2.png");
		manager.unload("coin/coin.atlas");
		Audio.unLoadStageAudio(sdcard_manager);
	}

	@Override
	public void postLoading() {
		// Runs once loading is done, passing the stage that SlotMachineModel reports as current.
		Audio.initStageAudio(game.getExternalAssetManager(), SlotMachineModel.getStage());
	}
}
