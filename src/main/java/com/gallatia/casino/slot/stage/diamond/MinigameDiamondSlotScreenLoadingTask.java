/*
 * Loads the diamond minigame's assets through the game's shared AssetManager. prepareLoading
 * blocks until the splash texture is ready, then queues two atlases, and processLoading advances
 * that queue one update per call until it returns true. drawLoading paints the splash in the
 * meantime, and disposeLoading unloads the same three paths.
 */
package com.gallatia.casino.slot.stage.diamond;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MinigameDiamondSlotScreenLoadingTask implements LoadingTask {

	private TheGame game;
	
	public MinigameDiamondSlotScreenLoadingTask(TheGame game){
		this.game = game;
	}
	
	@Override
	public boolean processLoading() {
		return game.getAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager am = game.getAssetManager();
		am.load("loading.png", Texture.class);
		// Blocks so that drawLoading can fetch the splash texture on its first frame; the atlases
		// queued after it load incrementally.
		am.finishLoading();
		am.load("slot/diamond/minidiamond.pack", TextureAtlas.class);
		am.load("slot/minigame.pack", TextureAtlas.class);
	}

	@Override
	public void drawLoading(int stage) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw((Texture)game.getAssetManager().get("loading.png"), 0.0f, 130.0f);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager am = game.getAssetManager();
		am.unload("loading.png");
		am.unload("slot/diamond/minidiamond.pack");
		am.unload("slot/minigame.pack");
	}
	
	@Override
	public void postLoading() {
	}
}
