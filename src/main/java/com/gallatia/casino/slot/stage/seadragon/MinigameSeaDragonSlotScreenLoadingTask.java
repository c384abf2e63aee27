/*
 * Loads the Sea Dragons bonus game assets into two managers, the game's internal AssetManager and
 * an external one, and draws a fixed loading image meanwhile. prepareLoading loads that image
 * synchronously, then queues the stage atlas externally and the minigame pack internally.
 * disposeLoading unloads the same three assets from the managers that loaded them.
 */
package com.gallatia.casino.slot.stage.seadragon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

/**
 * @desc: Sea Dragons MiniGame을 위한 자원봉입테스크
 * 
 */
public class MinigameSeaDragonSlotScreenLoadingTask  implements LoadingTask {
	
	/** the game */
	private TheGame game;
	
	
	/**
	 * 생성자
	 * @param game
	 */
	public MinigameSeaDragonSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}
	
	@Override
	public boolean processLoading() {
		// Returns true only when both managers are done. The && short-circuits, so the external
		// manager is not updated until the internal one reports finished.
		return game.getAssetManager().update() && game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		
		//loading
		manager.load("loading.png", Texture.class);
		// drawLoading needs loading.png at once, and AssetManager.get throws for an asset that is
		// not loaded.
		manager.finishLoading();
		
		//load_asset
		sdcard_manager.load("stages/mini21.atlas", TextureAtlas.class);
		manager.load("slot/minigame.pack", TextureAtlas.class);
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
		game.getExternalAssetManager().unload(MinigameSeaDragonSlotScreen.pack_path);
		manager.unload("slot/minigame.pack");
	}

	@Override
	public void postLoading() {
	}
}
