/*
 * Loading task for the DayOfDead minigame. loading.png and minigame.pack come from the internal
 * AssetManager, and the cards16 and mini16 atlases from the external one. processLoading waits for
 * both managers, while drawLoading paints loading.png. disposeLoading unloads each asset from its
 * own manager, and postLoading does nothing.
 */
package com.gallatia.casino.slot.stage.dayofdead;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

/**
 * 亡灵节小游戏场景加载任务
 * 
 */
public class MinigameDayOfDeadSlotScreenLoadingTask implements LoadingTask{
	private TheGame game;
	
	public MinigameDayOfDeadSlotScreenLoadingTask(TheGame game){
		this.game = game;
	}
	
	@Override
	public boolean processLoading() {
		// The external queue only gets update() calls after the internal one returns true, because
		// && stops at the first false.
		return game.getAssetManager().update() && game.getExternalAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		// Here manager holds the external manager; in disposeLoading the same name holds the
		// internal one.
		AssetManager manager = game.getExternalAssetManager();
		game.getAssetManager().load("loading.png", Texture.class);
		// Blocks so loading.png is ready for the first drawLoading call.
		game.getAssetManager().finishLoading();
		
		
		manager.load("stages/cards16.atlas", TextureAtlas.class);
		manager.load("stages/mini16.atlas", TextureAtlas.class);
		
		game.getAssetManager().load("slot/minigame.pack", TextureAtlas.class);
	}

	@Override
	public void drawLoading(int frame) {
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
		
		AssetManager sdcard_manager = game.getExternalAssetManager();
		// mini16 is unloaded from the external manager, and minigame.pack from the internal one it
		// was loaded into.
		sdcard_manager.unload("stages/mini16.atlas");
		manager.unload("slot/minigame.pack");

		sdcard_manager.unload("stages/cards16.atlas");
	}

	@Override
	public void postLoading() {
	}

}
