/*
 * Loads the assets the bonus screen needs. The loading image is loaded at once so drawLoading can
 * show it, and then the atlases are queued. Each processLoading call advances the queue one step
 * and returns true once everything is loaded, and disposeLoading unloads the same three assets.
 */
package com.gallatia.casino.slot.stage.elvis;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MinigameElvisSlotScreenLoadingTask implements LoadingTask{
	private TheGame game;
	
	public MinigameElvisSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}	

	@Override
	public boolean processLoading() {
		return game.getAssetManager().update();
	}
	
	@Override
	public void prepareLoading() {	
		AssetManager assets = game.getAssetManager();	

		assets.load("loading.png", Texture.class);
		// Blocks until the image is loaded, because drawLoading fetches it on every frame.
		assets.finishLoading();

		assets.load(MinigameElvisSlotScreen.pack_path, TextureAtlas.class);
		assets.load("slot/minigame.pack", TextureAtlas.class);
	}

	@Override
	public void drawLoading(int frames) {
		// color and depth buffers
		Gdx.gl.glClear(16640);
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		Texture tex = game.getAssetManager().get("loading.png");
		game.getSpriteBatch().draw(tex, 0f, 130f);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager assets = game.getAssetManager();
		assets.unload("loading.png");
		assets.unload(MinigameElvisSlotScreen.pack_path);
		assets.unload("slot/minigame.pack");
	}

	@Override
	public void postLoading() {
	}
}
