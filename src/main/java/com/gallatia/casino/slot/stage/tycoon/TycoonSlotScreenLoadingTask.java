/*
 * Prepares the Tycoon slot stage's assets. prepareLoading loads loading.png synchronously so
 * drawLoading can show it at once, then queues slot/line2.png, the coin atlas, the cards11 and
 * ui11 atlases read by TycoonSlotScreen.preInit, and the stage spin audio. processLoading is
 * polled until both asset managers finish. postLoading sets up stage audio, and disposeLoading
 * unloads what prepareLoading queued.
 */
package com.gallatia.casino.slot.stage.tycoon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

public class TycoonSlotScreenLoadingTask implements LoadingTask {
	
	private TheGame game;
	
	public TycoonSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}
	
	@Override
	public boolean processLoading() {
		// && short-circuits, so the external manager is updated only once the internal one reports
		// done.
		return game.getAssetManager().update() && game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		manager.load("loading.png", Texture.class);
		// Blocks until the splash image is ready, because drawLoading fetches it with get, which
		// needs it already loaded.
		manager.finishLoading();
		manager.load("slot/line2.png", Texture.class);
		manager.load("coin/coin.atlas", TextureAtlas.class);
		
		sdcard_manager.load("stages/cards11.atlas", TextureAtlas.class);
		sdcard_manager.load("stages/ui11.atlas", TextureAtlas.class);
			
		Audio.loadStageAudio(sdcard_manager, "stages/main_spin_11.ogg");
	}

	@Override
	public void drawLoading(int frame) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw((Texture)game.getAssetManager().get("loading.png"), 0, 130);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		manager.unload("loading.png");
		
		sdcard_manager.unload("stages/cards11.atlas");
		sdcard_manager.unload("stages/ui11.atlas");
		
		manager.unload("slot/line2.png");
		
		manager.unload("coin/coin.atlas");
		
		// Releases the stage audio queued through Audio.loadStageAudio on the same external
		// manager.
		Audio.unLoadStageAudio(sdcard_manager);
	}

	@Override
	public void postLoading() {
		// Passes the stage currently held by SlotMachineModel, together with the external manager
		// that loaded the spin audio.
		Audio.initStageAudio(game.getExternalAssetManager(), SlotMachineModel.getStage());
	}
}
