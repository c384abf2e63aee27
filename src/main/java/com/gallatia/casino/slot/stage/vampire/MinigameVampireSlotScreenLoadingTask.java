/*
 * Queues the vampire bonus minigame's assets. loading.png is loaded synchronously so drawLoading
 * can fetch it at once; then the atlas at the screen's pack_path goes to the external manager, and
 * slot/minigame.pack goes to the internal one. processLoading is polled until both managers
 * finish, disposeLoading unloads all three assets, and postLoading has nothing to do.
 */
package com.gallatia.casino.slot.stage.vampire;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MinigameVampireSlotScreenLoadingTask implements LoadingTask {
	private TheGame game;

	public MinigameVampireSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		// The external manager is only updated after the internal one returns true, since && stops
		// at the first false.
		return game.getAssetManager().update() && game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();

		manager.load("loading.png", Texture.class);
		manager.finishLoading();

		sdcard_manager.load(MinigameVampireSlotScreen.pack_path, TextureAtlas.class);
		manager.load("slot/minigame.pack", TextureAtlas.class);
	}

	@Override
	public void drawLoading(int frame) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw(game.getAssetManager().get("loading.png", Texture.class), 0, 130);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		manager.unload("loading.png");

		game.getExternalAssetManager().unload(MinigameVampireSlotScreen.pack_path);
		manager.unload("slot/minigame.pack");
	}

	@Override
	public void postLoading() {

	}
}
