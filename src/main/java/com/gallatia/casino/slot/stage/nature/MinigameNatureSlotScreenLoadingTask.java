/*
 * Loads the nature minigame's textures behind a splash. The splash is loaded synchronously first;
 * then two atlases are queued on the external manager and one on the internal manager.
 * processLoading returns true only when both managers are finished. disposeLoading releases
 * exactly the four paths that prepareLoading loaded.
 */
package com.gallatia.casino.slot.stage.nature;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MinigameNatureSlotScreenLoadingTask implements LoadingTask {

	private TheGame game;
	
	public MinigameNatureSlotScreenLoadingTask(TheGame game) {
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
		am.finishLoading();
			
		emanager.load("stages/cards20.atlas", TextureAtlas.class);
		// cards20 is also loaded by NatureSlotScreenLoadingTask; AssetManager counts references,
		// so this load is balanced by its own unload in disposeLoading.
		emanager.load("stages/mini20.atlas", TextureAtlas.class);
		am.load("slot/minigame.pack", TextureAtlas.class);
		
	}

	@Override
	public void drawLoading(int progress) {
		// Clears colour and depth each frame, so the splash is redrawn over a blank buffer at the
		// fixed position (0, 130).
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
		emanager.unload("stages/mini20.atlas");
		am.unload("slot/minigame.pack");
		
	}

	@Override
	public void postLoading() {
		
	}

}
