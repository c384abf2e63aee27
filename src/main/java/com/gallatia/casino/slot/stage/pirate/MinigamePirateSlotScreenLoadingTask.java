/*
 * Loads the pirate minigame assets behind a loading splash: the minigame pack and font come from
 * the internal asset manager, and the mini14 atlas comes from the external one. prepareLoading
 * queues them, processLoading polls both managers until done, and disposeLoading unloads the same
 * four assets. No audio is loaded, so postLoading has nothing to do.
 */
package com.gallatia.casino.slot.stage.pirate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MinigamePirateSlotScreenLoadingTask implements LoadingTask {
	private TheGame game;


	public MinigamePirateSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		// Short-circuit: the external manager is only updated after the internal manager has
		// finished its queue.
		return game.getAssetManager().update() && game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager sdcard_manager = game.getExternalAssetManager();
		manager.load("loading.png", Texture.class);
		// finishLoading blocks until loading.png is ready, so drawLoading can fetch it on its
		// first call while the assets queued below are still loading.
		manager.finishLoading();

		sdcard_manager.load("stages/mini14.atlas", TextureAtlas.class);

		manager.load("slot/pirate/wealth.fnt", BitmapFont.class);
		manager.load("slot/minigame.pack", TextureAtlas.class);

	}

	@Override
	public void drawLoading(int frame) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw(game.getAssetManager().<Texture>get("loading.png"), 0, 130);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		manager.unload("loading.png");
		game.getExternalAssetManager().unload("stages/mini14.atlas");

		manager.unload("slot/minigame.pack");
		manager.unload("slot/pirate/wealth.fnt");
	}

	@Override
	public void postLoading() {

	}
}
