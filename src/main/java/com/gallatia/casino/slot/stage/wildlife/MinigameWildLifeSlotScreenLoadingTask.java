/*
 * Loading task for the wildlife bonus minigame, working only through the main asset manager.
 * prepareLoading makes the splash available at once and queues the minigame packs, and
 * processLoading reports when they are done. drawLoading shows the splash at (0, 130),
 * disposeLoading unloads all three assets, and postLoading does nothing.
 */
package com.gallatia.casino.slot.stage.wildlife;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MinigameWildLifeSlotScreenLoadingTask implements LoadingTask {
	private TheGame game;

	public MinigameWildLifeSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		return game.getAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		manager.load("loading.png", Texture.class);
		// Loaded synchronously so drawLoading can get the splash on its first call without
		// throwing.
		manager.finishLoading();
		
		manager.load("slot/wild/miniwild.pack", TextureAtlas.class);
		
		// slot/minigame.pack is also loaded by the wealth minigame task. AssetManager counts
		// references, so each task must unload its own hold.
		manager.load("slot/minigame.pack", TextureAtlas.class);
	}

	@Override
	public void drawLoading(int frame) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
			game.getSpriteBatch().draw(game.getAssetManager().get("loading.png", Texture.class), 0, 130);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		manager.unload("loading.png");
		
		manager.unload("slot/wild/miniwild.pack");
		manager.unload("slot/minigame.pack");
	}

	@Override
	public void postLoading() {
	}
}
