/*
 * Loads the minigame's assets through two managers. prepareLoading blocks until loading.png is
 * ready, then queues the stage atlas on the external manager and the shared minigame pack on the
 * internal one. processLoading is polled until both managers finish, drawLoading shows the loading
 * image meanwhile, and disposeLoading unloads all three assets.
 */
package com.gallatia.casino.slot.stage.unicorn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MinigameUnicornSlotScreenLoadingTask implements LoadingTask {
	private TheGame game;

	public MinigameUnicornSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		// Because && short-circuits, the external manager only advances once the internal one
		// reports done; the result is true only when both have finished.
		return game.getAssetManager().update()
				&& game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager am = game.getAssetManager();
		AssetManager sdcard_am = game.getExternalAssetManager();

		// finishLoading blocks until loading.png is ready, which drawLoading needs from its first
		// call.
		am.load("loading.png", Texture.class);
		am.finishLoading();

		sdcard_am.load(MinigameUnicornSlotScreen.pack_path,
				TextureAtlas.class);

		am.load("slot/minigame.pack", TextureAtlas.class);
	}

	@Override
	public void postLoading() {

	}

	@Override
	public void drawLoading(int frame) {
		// Clears the screen and draws loading.png at (0, 130) in camera coordinates; frame is not
		// used.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw(
				(Texture) game.getAssetManager().get("loading.png"),
				0,
				130);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager am = game.getAssetManager();

		am.unload("loading.png");
		game.getExternalAssetManager().unload(
				MinigameUnicornSlotScreen.pack_path);
		am.unload("slot/minigame.pack");
	}
}
