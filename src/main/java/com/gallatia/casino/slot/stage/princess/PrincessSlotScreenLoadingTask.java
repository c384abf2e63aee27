/*
 * Loads the Golden Princess stage assets. The cards22 and ui22 atlases and the spin audio come
 * from the external asset manager; line and coin graphics come from the internal one.
 * prepareLoading queues them after blocking on the splash image, processLoading steps both
 * managers until done, drawLoading shows the splash, and postLoading initialises the stage audio.
 * disposeLoading unloads the same list.
 */
package com.gallatia.casino.slot.stage.princess;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

public class PrincessSlotScreenLoadingTask implements LoadingTask {
	private TheGame game;

	public PrincessSlotScreenLoadingTask(TheGame game) {
		this.game = game;

	}

	@Override
	public boolean processLoading() {
		// Short-circuit &&: the external manager waits until the internal one reports all queued
		// assets loaded.
		return game.getAssetManager().update() && game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager emanager = game.getExternalAssetManager();
		manager.load("loading.png", Texture.class);
		// Synchronous load of the splash so drawLoading can get it on its first frame.
		manager.finishLoading();

		emanager.load("stages/cards22.atlas", TextureAtlas.class);
		emanager.load("stages/ui22.atlas", TextureAtlas.class);
		manager.load("slot/line2.png", Texture.class);
		manager.load("coin/coin.atlas", TextureAtlas.class);
		Audio.loadStageAudio(emanager, "stages/main_spin_22.ogg");
	}

	@Override
	public void drawLoading(int frame) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		// frame is ignored; the splash is drawn at (0, 130) using the projection of the game's
		// orthographic camera.
		game.getSpriteBatch().draw(game.getAssetManager().<Texture>get("loading.png"), 0, 130);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager emanager = game.getExternalAssetManager();
		manager.unload("loading.png");
		emanager.unload("stages/cards22.atlas");
		emanager.unload("stages/ui22.atlas");
		manager.unload("slot/line2.png");
		manager.unload("coin/coin.atlas");
		// Pairs with loadStageAudio in prepareLoading on the same external manager.
		Audio.unLoadStageAudio(emanager);
	}

	@Override
	public void postLoading() {
		Audio.initStageAudio(game.getExternalAssetManager(), SlotMachineModel.getStage());
	}
}
