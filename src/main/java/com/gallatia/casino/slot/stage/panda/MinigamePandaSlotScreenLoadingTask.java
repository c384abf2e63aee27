/*
 * Loads the bonus screen's assets through the game's two asset managers and draws a splash while
 * they load. loading.png is loaded at once, so drawLoading can show it from the first frame. The
 * atlas and the minigame pack are queued and advanced by processLoading, and disposeLoading
 * unloads all three.
 */
package com.gallatia.casino.slot.stage.panda;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MinigamePandaSlotScreenLoadingTask implements LoadingTask {
	private TheGame game;

	public MinigamePandaSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		// && short-circuits, so the external manager is advanced only once the internal one
		// reports it is done.
		return game.getAssetManager().update() && game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		manager.load("loading.png", Texture.class);
		
		manager.finishLoading();
		
		sdcard_manager.load(MinigamePandaSlotScreen.pack_path, TextureAtlas.class);
		manager.load("slot/minigame.pack", TextureAtlas.class);
	}

	@Override
	public void postLoading() {
	}

	@Override
	public void drawLoading(int frame) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);

		game.getSpriteBatch().begin();

		// The splash is drawn at y 130 using the game's orthographic camera.
		game.getSpriteBatch().draw(game.getAssetManager().get("loading.png", Texture.class), 0, 130);

		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		manager.unload("loading.png");
		game.getExternalAssetManager().unload(MinigamePandaSlotScreen.pack_path);
		
		manager.unload("slot/minigame.pack");
	}

}
