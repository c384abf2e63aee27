/*
 * Loads the unicorn slot stage's assets through two asset managers, the game's own and an external
 * one, and shows a splash image while they load. prepareLoading must run first. It blocks until
 * loading.png is ready, because drawLoading fetches that texture on every frame, and then queues
 * the rest without waiting. processLoading is polled until both managers report done; postLoading
 * then sets up the stage audio, and disposeLoading unloads everything this task queued.
 */
package com.gallatia.casino.slot.stage.unicorn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

public class UnicornSlotScreenLoadingTask implements LoadingTask {
	private TheGame game;

	public UnicornSlotScreenLoadingTask(TheGame game) { 
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		// Because && short-circuits, the external manager is only updated once the internal one
		// reports that all its assets are loaded, so the two queues advance one after the other.
		return game.getAssetManager().update()
				&& game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		manager.load("loading.png", Texture.class);
		manager.finishLoading();

		manager.load("slot/line2.png", Texture.class);

		// load coins
		manager.load("coin/coin.atlas", TextureAtlas.class);

		// load other resources
		sdcard_manager.load("stages/cards13.atlas", TextureAtlas.class);
		sdcard_manager.load("stages/ui13.atlas", TextureAtlas.class);
		// load sounds
		Audio.loadStageAudio(sdcard_manager, "stages/main_spin_13.ogg");

	}

	@Override
	public void drawLoading(int frame) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw(game.getAssetManager().get("loading.png", Texture.class), 0, 130);
		game.getSpriteBatch().end();
	}
 

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		manager.unload("loading.png");
		sdcard_manager.unload("stages/cards13.atlas");
		sdcard_manager.unload("stages/ui13.atlas");
		manager.unload("slot/line2.png");
		manager.unload("coin/coin.atlas");
		Audio.unLoadStageAudio(sdcard_manager);
	}

	@Override
	public void postLoading() { 
		Audio.initStageAudio(game.getExternalAssetManager(), SlotMachineModel.getStage());
	}
}
