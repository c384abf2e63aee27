/*
 * Loads the assets for the Africa bonus screen in steps. prepareLoading loads the loading image at
 * once and queues both atlases; processLoading advances the queue on each call; drawLoading shows
 * the image meanwhile; disposeLoading unloads all three assets.
 */
package com.gallatia.casino.slot.stage.africa;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

/**
 * 加载任务
 */
public class MinigameAfricaSlotScreenLoadingTask implements LoadingTask {
	private TheGame game;
	
	public MinigameAfricaSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		AssetManager assets = game.getAssetManager();
		
		// update loads a little on each call and returns true once the queue is empty.
		return assets.update();
	}

	@Override
	public void prepareLoading() {
		AssetManager assets = game.getAssetManager();
		
		assets.load("loading.png", Texture.class);
		// Blocks until the loading image is ready, so drawLoading can fetch it on the first frame.
		assets.finishLoading();
		
		//加载资源
		assets.load(MinigameAfricaSlotScreen.pack_path, TextureAtlas.class);
		assets.load("slot/minigame.pack", TextureAtlas.class);
	}

	@Override
	public void drawLoading(int frame) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
        game.getSpriteBatch().begin();
        Texture loading = game.getAssetManager().get("loading.png");
        game.getSpriteBatch().draw(loading, 0, 130f);
        game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager assets = game.getAssetManager();
		assets.unload("loading.png");
		assets.unload(MinigameAfricaSlotScreen.pack_path);
		assets.unload("slot/minigame.pack");
	}

	@Override
	public void postLoading() {
	}

}
