/*
 * Loads the Wheel of Wealth stage assets into the main asset manager and frees them again. A
 * splash image is loaded synchronously; the two stage atlases, the line texture, the coin atlas
 * and the stage audio are queued, and processLoading is polled until the manager reports
 * everything done. postLoading then initialises the stage audio, and disposeLoading unloads the
 * same set.
 */
package com.gallatia.casino.slot.stage.wealth;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

public class WealthSlotScreenLoadingTask implements LoadingTask {
	private TheGame game;
	
	public WealthSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}
	
	@Override
	public boolean processLoading() {
		return game.getAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		manager.load("loading.png", Texture.class);
		manager.finishLoading();
		
		manager.load("slot/wealth/cards.atlas", TextureAtlas.class);
		manager.load("slot/wealth/ui.atlas", TextureAtlas.class);
		
		manager.load("slot/line2.png", Texture.class);
		manager.load("coin/coin.atlas", TextureAtlas.class);
		
		// The audio is chosen by SlotMachineModel.getStage(), which postLoading calls again to
		// initialise it.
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
		
		manager.unload("slot/wealth/cards.atlas");
		manager.unload("slot/wealth/ui.atlas");
		
		manager.unload("slot/line2.png");
		manager.unload("coin/coin.atlas");
		
		// unLoadStageAudio takes no stage name; it is given the same manager that loadStageAudio
		// filled.
		Audio.unLoadStageAudio(manager);
	}

	@Override
	public void postLoading() {
		Audio.initStageAudio(game.getAssetManager(), SlotMachineModel.getStage());
	}	
}
