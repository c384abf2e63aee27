/*
 * Loads the assets for the tea bonus screen. loading.png is loaded at once so drawLoading can show
 * it from the first frame, while the minigame atlas (external manager) and slot/minigame.pack
 * (main manager) load step by step through processLoading. disposeLoading unloads all three.
 */
package com.gallatia.casino.slot.stage.texas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MinigameTeaSlotScreenLoadingTask implements LoadingTask {
	
	private TheGame game;

	public MinigameTeaSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		// && short-circuits, so the external manager is not updated until the main manager reports
		// it is done; the two load one after the other.
		return game.getAssetManager().update()&&game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		
		manager.load("loading.png", Texture.class);
		manager.finishLoading();//loading 要先加载图片
		
		// Queues the atlas that MinigameTeaSlotScreen.init later fetches by the same pack_path.
		sdcard_manager.load(MinigameTeaSlotScreen.pack_path,TextureAtlas.class);
		
		manager.load("slot/minigame.pack",TextureAtlas.class);
	}

	@Override
	public void drawLoading(int frame) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw(game.getAssetManager().get("loading.png",Texture.class), 0, 130);
		game.getSpriteBatch().end();		
	}

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		manager.unload("loading.png");
		game.getExternalAssetManager().unload(MinigameTeaSlotScreen.pack_path);
		
		manager.unload("slot/minigame.pack");
	}

	@Override
	public void postLoading() {
	}
	
}
