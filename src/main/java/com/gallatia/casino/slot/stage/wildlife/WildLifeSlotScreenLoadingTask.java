/*
 * Loads the Wildlife stage assets into the main asset manager and frees them again. The splash
 * loads synchronously; the stage atlases, the line texture, the coin atlas and the stage audio are
 * queued, and processLoading is polled until the manager reports done. postLoading initialises
 * audio for the current stage, and disposeLoading releases the same set.
 */
package com.gallatia.casino.slot.stage.wildlife;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

public class WildLifeSlotScreenLoadingTask implements LoadingTask {
	private TheGame game;

	public WildLifeSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		// AssetManager.update loads part of the queue on each call and returns true once nothing
		// is left.
		return game.getAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		manager.load("loading.png", Texture.class);
		manager.finishLoading();
		
		manager.load("slot/wild/cards.atlas", TextureAtlas.class);
		manager.load("slot/wild/ui.atlas", TextureAtlas.class);
		
		// The other stage tasks request these two paths as well. The manager counts references, so
		// the unloads in disposeLoading drop only this task's hold.
		manager.load("slot/line2.png", Texture.class);
		manager.load("coin/coin.atlas", TextureAtlas.class);
		
		Audio.loadStageAudio(manager, SlotMachineModel.getStage());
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
		manager.unload("loading.png");
		
		manager.unload("slot/wild/cards.atlas");
		manager.unload("slot/wild/ui.atlas");
		
		manager.unload("slot/line2.png");
		manager.unload("coin/coin.atlas");
		
		Audio.unLoadStageAudio(manager);
	}

	@Override
	public void postLoading() {
		Audio.initStageAudio(game.getAssetManager(), SlotMachineModel.getStage());
	}
}
