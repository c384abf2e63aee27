/*
 * Loading task for the classic minigame, following the same prepare, poll, draw and dispose cycle
 * on the internal AssetManager. It queues the card atlas and two packs, and shows loading.png
 * until update() reports the queue is done. It loads no audio, and postLoading does nothing.
 */
package com.gallatia.casino.slot.stage.classic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

/**
 * 经典老虎机小游戏场景加载任务
 * 
 */
public class MinigameClassicSlotScreenLoadingTask implements LoadingTask{
	private TheGame game;
	
	public MinigameClassicSlotScreenLoadingTask(TheGame game){
		this.game = game;
	}
	
	@Override
	public boolean processLoading() {
		return game.getAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		
		manager.load("loading.png", Texture.class);
		// loading.png is forced in synchronously because drawLoading fetches it before the rest of
		// the queue exists.
		manager.finishLoading();
		
		manager.load("slot/classic/cards.atlas", TextureAtlas.class);
		// The .pack files are loaded as TextureAtlas, since the class passed to load selects the
		// loader.
		manager.load("slot/classic/miniclassic.pack", TextureAtlas.class);
		manager.load("slot/minigame.pack", TextureAtlas.class);
	}

	@Override
	public void drawLoading(int frame) {
		// Ignores frame and draws the same static image each call.
		Gdx.gl.glClear(Gdx.gl10.GL_COLOR_BUFFER_BIT | Gdx.gl10.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw((Texture)game.getAssetManager().get("loading.png"), 0f, 130f);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		manager.unload("loading.png");
		// Unloads exactly the keys prepareLoading queued.
		manager.unload("slot/classic/cards.atlas");
		manager.unload("slot/classic/miniclassic.pack");
		manager.unload("slot/minigame.pack");
	}

	@Override
	public void postLoading() {
	}

}
