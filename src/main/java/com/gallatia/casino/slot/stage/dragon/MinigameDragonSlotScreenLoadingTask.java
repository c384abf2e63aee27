/*
 * Loads the dragon minigame's texture atlases through the game's shared AssetManager and shows a
 * loading image while they stream in. prepareLoading must run before drawLoading, because only
 * prepareLoading loads loading.png, and it loads it at once so get can find it.
 */
package com.gallatia.casino.slot.stage.dragon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MinigameDragonSlotScreenLoadingTask implements LoadingTask {

	private TheGame game;

	public MinigameDragonSlotScreenLoadingTask(TheGame g) {
		game = g;
	}

	@Override
	public boolean processLoading() {
		// update() loads one step and returns true only once every queued asset is done, so the
		// caller repeats this until it returns true.
		return game.getAssetManager().update();

	}

	@Override
	public void prepareLoading() {
		AssetManager am = game.getAssetManager();
		am.load("loading.png", Texture.class);
		// Blocks until loading.png is ready, so it can be drawn while the atlases queued below
		// load step by step.
		am.finishLoading();

		am.load("slot/dragon/ui.atlas", TextureAtlas.class);
		am.load("slot/dragon/minidragon.pack", TextureAtlas.class);
		am.load("slot/minigame.pack", TextureAtlas.class);

	}

	@Override
	public void drawLoading(int v) {
		// The frame is cleared before the loading image is drawn at x 0, y 130.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw(game.getAssetManager().get("loading.png", Texture.class), 0, 130);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager am = game.getAssetManager();
		// These are the same paths prepareLoading queued; AssetManager counts references, so an
		// asset also loaded elsewhere stays until its count reaches zero.
		am.unload("loading.png");
		am.unload("slot/dragon/ui.atlas");
		am.unload("slot/dragon/minidragon.pack");
		am.unload("slot/minigame.pack");
	}

	@Override
	public void postLoading() {
	}
}
