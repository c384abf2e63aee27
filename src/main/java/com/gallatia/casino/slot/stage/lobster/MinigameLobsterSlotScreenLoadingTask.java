/*
 * Loads the lobster minigame's textures while a splash image is shown. prepareLoading has to run
 * first: it loads "loading.png" synchronously so drawLoading can fetch it on every frame, and then
 * queues one atlas on each of the two managers. processLoading is polled until both managers
 * report done. disposeLoading unloads the same three paths that were loaded.
 */
package com.gallatia.casino.slot.stage.lobster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MinigameLobsterSlotScreenLoadingTask implements LoadingTask {

	private TheGame game;
	
	public MinigameLobsterSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		// The && short-circuits, so the external manager is only updated once the internal one
		// reports everything finished.
		return (game.getAssetManager().update() && game.getExternalAssetManager().update());
	}

	@Override
	public void prepareLoading() {
		AssetManager am = game.getAssetManager();	
		AssetManager emanager = game.getExternalAssetManager();
		
		am.load("loading.png", Texture.class);
		// Blocks until the splash is resident, because AssetManager.get in drawLoading throws for
		// an asset that is not yet loaded.
		am.finishLoading();
			
		emanager.load("stages/mini19.atlas", TextureAtlas.class);
		am.load("slot/minigame.pack", TextureAtlas.class);
		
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
		
		emanager.unload("stages/mini19.atlas");
		am.unload("slot/minigame.pack");
		
	}

	@Override
	public void postLoading() {
		
	}

}
