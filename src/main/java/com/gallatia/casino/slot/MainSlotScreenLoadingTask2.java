/*
 * A lighter loading task that brings in only the loading picture and draws it while the
 * AssetManager works through its queue. It adds no atlases, fonts or audio, and MainSlotScreen
 * uses it when isFirstIn is false.
 */
package com.gallatia.casino.slot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MainSlotScreenLoadingTask2 implements LoadingTask{
	
	private TheGame game;

	public MainSlotScreenLoadingTask2(TheGame game) {
		this.game = game;
	}

	
	@Override
	public boolean processLoading() {
		return game.getAssetManager().update();
	}
	
	@Override
	public void prepareLoading() {
		game.getAssetManager().load("loading.png", Texture.class);
		game.getAssetManager().finishLoading();
	}
	
	@Override
	public void drawLoading(int thisStateFrame) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw((Texture)game.getAssetManager().get("loading.png"), 0, 130);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		// Only the picture is unloaded; assets queued elsewhere stay.
		game.getAssetManager().unload("loading.png");
	}

	@Override
	public void postLoading() {

	}
}
