/*
 * Loads the princess minigame assets behind a loading splash: the cards22 and mini22 atlases come
 * from the external asset manager and the minigame pack from the internal one. prepareLoading
 * queues them, processLoading polls both managers, drawLoading paints the splash, and
 * disposeLoading unloads the same four assets; postLoading does nothing.
 */
package com.gallatia.casino.slot.stage.princess;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MinigamePrincessSlotScreenLoadingTask implements LoadingTask {
	private TheGame game;

	public MinigamePrincessSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		// Internal manager first: the && keeps the external manager from updating until the
		// internal queue has finished.
		return game.getAssetManager().update() && game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		AssetManager emanager = game.getExternalAssetManager();
		manager.load("loading.png", Texture.class);
		// Loaded synchronously so the splash exists before drawLoading's first get; the atlases
		// below load through processLoading.
		manager.finishLoading();

		emanager.load("stages/cards22.atlas", TextureAtlas.class);
		emanager.load("stages/mini22.atlas", TextureAtlas.class);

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
		AssetManager emanager = game.getExternalAssetManager();
		manager.unload("loading.png");

		// cards22 is also queued by PrincessSlotScreenLoadingTask; AssetManager counts references,
		// so unloading here drops only this task's reference.
		emanager.unload("stages/cards22.atlas");
		emanager.unload("stages/mini22.atlas");

		manager.unload("slot/minigame.pack");
	}

	@Override
	public void postLoading() {
	}
}
