/*
 * Loads and releases everything the dragon slot screen uses through the game's shared
 * AssetManager. prepareLoading blocks for the splash texture, then queues the atlases, the line
 * texture and the stage audio. processLoading advances that queue once per call until it reports
 * completion, and postLoading then initialises the stage audio from the loaded assets.
 * disposeLoading unloads the same paths and the stage audio.
 */
package com.gallatia.casino.slot.stage.dragon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

public class DragonSlotScreenLoadingTask implements LoadingTask {

	private TheGame game;
	
	public DragonSlotScreenLoadingTask(TheGame game){
		this.game = game;
	}
	
	@Override
	public boolean processLoading() {
		return game.getAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager am = game.getAssetManager();
		am.load("loading.png", Texture.class);
		// Blocks so the splash is ready for drawLoading's first frame; everything queued after it
		// loads incrementally through processLoading.
		am.finishLoading();
		am.load("slot/dragon/cards.atlas", TextureAtlas.class);
		am.load("slot/dragon/ui.atlas", TextureAtlas.class);
		am.load("slot/line2.png", Texture.class);
		am.load("coin/coin.atlas", TextureAtlas.class);
		Audio.loadStageAudio(am, SlotMachineModel.getStage());
	}

	@Override
	public void drawLoading(int stage) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw((Texture)game.getAssetManager().get("loading.png"), 0.0f, 130.0f);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager am = game.getAssetManager();
		am.unload("loading.png");
		am.unload("slot/dragon/cards.atlas");
		am.unload("slot/dragon/ui.atlas");
		am.unload("slot/line2.png");
		am.unload("coin/coin.atlas");
		Audio.unLoadStageAudio(am);
	}
	
	@Override
	public void postLoading() {
		// Runs after the queue has finished, so the audio queued in prepareLoading is available
		// here.
		Audio.initStageAudio(game.getAssetManager(),
				SlotMachineModel.getStage());
	}
}
