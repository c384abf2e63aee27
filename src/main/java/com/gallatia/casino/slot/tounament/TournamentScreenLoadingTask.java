/*
 * Loads the classic slot assets the tournament screen needs, and draws a splash image while they
 * load. prepareLoading loads "loading.png" synchronously, so that drawLoading can draw it from the
 * first frame, and then queues the other assets. processLoading moves the queue forward and
 * returns true once everything has loaded. disposeLoading unloads the splash and every queued
 * asset.
 */
package com.gallatia.casino.slot.tounament;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class TournamentScreenLoadingTask implements LoadingTask {

	private TheGame game;

	public TournamentScreenLoadingTask(TheGame _game) {
		game = _game;
	}

	@Override
	public boolean processLoading() {
		return game.getAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		manager.load("loading.png", Texture.class);
		
		// Blocks until the splash texture is ready; without this, the get() call in drawLoading
		// would fail on the first frame.
		manager.finishLoading();

		manager.load("slot/classic/cards.atlas", TextureAtlas.class);
		manager.load("slot/classic/ui.atlas", TextureAtlas.class);
		manager.load("slot/line2.png", Texture.class);
		manager.load("coin/coin.atlas", TextureAtlas.class);
	}

	@Override
	public void drawLoading(int frame) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		// The splash is drawn at y=130 with the game's orthographic camera.
		game.getSpriteBatch().draw(
				(Texture) game.getAssetManager().get("loading.png"), 0, 130);
		game.getSpriteBatch().end();

	}

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		manager.unload("loading.png");
		manager.unload("slot/classic/cards.atlas");
		manager.unload("slot/classic/ui.atlas");
		manager.unload("slot/line2.png");
		manager.unload("coin/coin.atlas");

	}

	@Override
	public void postLoading() {

	}
}
