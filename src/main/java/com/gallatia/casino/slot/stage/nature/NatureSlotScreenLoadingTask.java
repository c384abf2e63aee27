/*
 * Loads the nature slot stage's atlases, line texture, coin atlas and spin audio across two asset
 * managers while a splash is shown. prepareLoading must come first so that the splash exists for
 * drawLoading. processLoading is polled until both managers finish. Then postLoading initialises
 * the stage audio, and disposeLoading unloads everything that prepareLoading loaded.
 */
package com.gallatia.casino.slot.stage.nature;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

public class NatureSlotScreenLoadingTask implements LoadingTask {

	private TheGame game;
	
	public NatureSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		return (game.getAssetManager().update() && game.getExternalAssetManager().update());
	}

	@Override
	public void prepareLoading() {
		AssetManager am = game.getAssetManager();	
		AssetManager emanager = game.getExternalAssetManager();
		
		am.load("loading.png", Texture.class);
		// Loaded synchronously so that drawLoading's get succeeds on the first frame; the
		// remaining assets are queued and load incrementally.
		am.finishLoading();
			
		emanager.load("stages/cards20.atlas", TextureAtlas.class);
		emanager.load("stages/ui20.atlas", TextureAtlas.class);
		
		am.load("slot/line2.png", Texture.class);
		am.load("coin/coin.atlas", TextureAtlas.class);
		
		// Takes the external manager, which is the same one unLoadStageAudio and initStageAudio
		// receive.
		Audio.loadStageAudio(emanager, "stages/main_spin_20.ogg");
		
	}

	@Override
	public void drawLoading(int progress) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw((Texture)game.getAssetManager().get("loading.png"), 0, 130);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager am = game.getAssetManager();	
		AssetManager emanager = game.getExternalAssetManager();
		
		am.unload("loading.png");
		
		emanager.unload("stages/cards20.atlas");
		emanager.unload("stages/ui20.atlas");
		
		am.unload("slot/line2.png");
		
		am.unload("coin/coin.atlas");
		
		Audio.unLoadStageAudio(emanager);
		
	}

	@Override
	public void postLoading() {
		// Runs after loading completes, and takes the stage from SlotMachineModel rather than from
		// this task.
		Audio.initStageAudio(game.getExternalAssetManager(), SlotMachineModel.getStage());
		
	}

}
