/*
 * Loading task for the wealth bonus minigame, using only the main asset manager. It loads the
 * splash image synchronously, then queues two texture packs and a bitmap font, and reports
 * progress through the manager's update. It draws the splash while waiting and unloads the same
 * four assets on dispose; postLoading has nothing to do.
 */
package com.gallatia.casino.slot.stage.wealth;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MinigameWealthSlotScreenLoadingTask implements LoadingTask {
	private TheGame game;

	public MinigameWealthSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		// Returns true only once every queued asset, including the font, has finished loading.
		return game.getAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		manager.load("loading.png", Texture.class);
		// Blocks until the splash is ready, because drawLoading fetches it straight away.
		manager.finishLoading();
		
		manager.load("slot/wealth/miniwealth.pack", TextureAtlas.class);
		
		manager.load("slot/wealth/wealth.fnt", BitmapFont.class);
		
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
		
		manager.unload("slot/wealth/miniwealth.pack");
		manager.unload("slot/wealth/wealth.fnt");
		manager.unload("slot/minigame.pack");
	}

	@Override
	public void postLoading() {
	}
}
