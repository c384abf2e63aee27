/*
 * Loads the Monopoly bonus screen's assets while a splash image is shown. prepareLoading loads
 * loading.png synchronously so drawLoading can draw it at once, then queues the mini11 atlas on
 * the external manager and minigame.pack on the internal one. processLoading is polled until both
 * finish, and disposeLoading unloads the same three assets.
 */
package com.gallatia.casino.slot.stage.tycoon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MinigameMonopolySlotScreenLoadingTask implements LoadingTask {

	private TheGame game;

	public MinigameMonopolySlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		// && short-circuits, so the external manager is updated only once the internal one reports
		// done.
		return game.getAssetManager().update()
				&& game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		manager.load("loading.png", Texture.class);
		manager.finishLoading();
		sdcard_manager.load(MinigameMonopolySlotScreen.pack_path,
				TextureAtlas.class);
		manager.load("slot/minigame.pack", TextureAtlas.class);
	}

	@Override
	public void drawLoading(int frame) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT
				| GL20.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(
				game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw(
				(Texture) game.getAssetManager().get("loading.png"), 0,
				130);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		manager.unload("loading.png");
		game.getExternalAssetManager().unload(
				MinigameMonopolySlotScreen.pack_path);
		manager.unload("slot/minigame.pack");
	}

	@Override
	public void postLoading() {
		
	}
}
