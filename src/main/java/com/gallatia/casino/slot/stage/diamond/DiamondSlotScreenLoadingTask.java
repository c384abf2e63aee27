/*
 * Loads and releases the diamond stage's assets for a screen's loading sequence. prepareLoading
 * blocks until the splash texture is ready, then queues the stage atlases, the shared line and
 * coin textures and the stage audio. processLoading advances that queue on each call while
 * drawLoading shows the splash. postLoading initializes the audio, and disposeLoading unloads the
 * same set.
 */
package com.gallatia.casino.slot.stage.diamond;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

public class DiamondSlotScreenLoadingTask implements LoadingTask {
	private TheGame game;

	public DiamondSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		// AssetManager.update() does a slice of pending work and returns true only once every
		// queued asset has finished, which tells the caller to stop polling.
		return game.getAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager assets = game.getAssetManager();
		assets.load("loading.png", Texture.class);
		// Finishing this one synchronously lets drawLoading fetch the splash texture on its very
		// first call, before the rest of the queue is processed.
		assets.finishLoading();

		assets.load("slot/diamond/cards.atlas", TextureAtlas.class);
		assets.load("slot/diamond/ui.atlas", TextureAtlas.class);

		assets.load("slot/line2.png", Texture.class);
		assets.load("coin/coin.atlas", TextureAtlas.class);

		Audio.loadStageAudio(assets,SlotMachineModel.getStage());
	}

	@Override
	public void drawLoading(int progress) {
		// The progress value is not drawn; each frame just clears the screen and draws the splash
		// at (0, 130).
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		game.getSpriteBatch().setProjectionMatrix(
				game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw(
				(Texture) game.getAssetManager().get("loading.png"), 0, 130);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager assets = game.getAssetManager();
		assets.unload("loading.png");
		assets.unload("slot/diamond/cards.atlas");
		assets.unload("slot/diamond/ui.atlas");
		assets.unload("slot/line2.png");
		assets.unload("coin/coin.atlas");
		Audio.unLoadStageAudio(assets);
	}

	@Override
	public void postLoading() {
		Audio.initStageAudio(game.getAssetManager(),SlotMachineModel.getStage());
	}
}
