/*
 * Loads the assets for the Rome slot stage through the game's shared AssetManager and paints a
 * fixed loading image while they stream in. prepareLoading loads that image synchronously, then
 * queues the card, UI, line and coin graphics plus the stage audio. processLoading advances the
 * queue and reports when it is done. postLoading initialises the stage audio, and disposeLoading
 * releases everything queued here.
 */
package com.gallatia.casino.slot.stage.rome;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

/**
 * Rome MachineStage를 위한 자원봉입테스크
 */
public class RomeSlotScreenLoadingTask  implements LoadingTask {
	
	/** the game */
	private TheGame game;
	
	
	/**
	 * 생성자
	 * @param game
	 */
	public RomeSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}
	
	@Override
	public boolean processLoading() {
		// Returns true only once every queued asset is loaded; each call does one increment of
		// loading work.
		return game.getAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		
		//loading
		manager.load("loading.png", Texture.class);
		// Blocks until loading.png is ready so drawLoading can fetch it on the very first frame,
		// since AssetManager.get throws for an asset that is not yet loaded.
		manager.finishLoading();
		
		//load_asset
		manager.load("slot/rome/cards.atlas", TextureAtlas.class);
		manager.load("slot/rome/ui.atlas", TextureAtlas.class);
		manager.load("slot/line2.png", Texture.class);
		manager.load("coin/coin.atlas", TextureAtlas.class);
		
		//audios
		Audio.loadStageAudio(manager, SlotMachineModel.getStage());
	}

	@Override
	public void drawLoading(int progressInPercent) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw((Texture)game.getAssetManager().get("loading.png"), 
				0, 130); 
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		
		manager.unload("loading.png");
		manager.unload("slot/rome/cards.atlas");
		manager.unload("slot/rome/ui.atlas");
		manager.unload("slot/line2.png");
		manager.unload("coin/coin.atlas");
		
		Audio.unLoadStageAudio(manager);
	}

	@Override
	public void postLoading() {
		Audio.initStageAudio(game.getAssetManager(), SlotMachineModel.getStage());
	}
	
}
