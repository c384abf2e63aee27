/*
 * Loads and unloads the Star Battle stage's textures, atlases and audio through the game's shared
 * AssetManager, and draws a splash image while that happens. prepareLoading must run first,
 * because it loads the splash synchronously and queues the rest; processLoading is then polled
 * until it returns true, and postLoading sets up the stage audio.
 */
package com.gallatia.casino.slot.stage.starbattle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

public class StarBattleSlotScreenLoadingTask implements LoadingTask
{
	private TheGame game;
	public StarBattleSlotScreenLoadingTask(TheGame game)
	{
		this.game = game;
	}
	
	public boolean processLoading()
	{
		// AssetManager.update loads a step and returns true only once every queued asset has
		// finished.
		return game.getAssetManager().update();
	}

	public void prepareLoading()
	{
		AssetManager manager = game.getAssetManager();
		
		manager.load("loading.png", Texture.class);
		// finishLoading blocks until the splash image is ready, so drawLoading can draw it from
		// the first frame.
		manager.finishLoading();
		
		manager.load("slot/starbattle/cards.atlas", TextureAtlas.class);
		manager.load("slot/starbattle/ui.atlas", TextureAtlas.class);
		
		manager.load("slot/line2.png", Texture.class);
		
		manager.load("coin/coin.atlas", TextureAtlas.class);
		
		// Audio is queued for whichever stage the model currently reports.
		Audio.loadStageAudio(manager, SlotMachineModel.getStage());
	}

	public void drawLoading(int frame)
	{
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT|GL10.GL_DEPTH_BUFFER_BIT);
        game.getSpriteBatch().setProjectionMatrix(
        		game.getCameraOrtho().combined);
        
        game.getSpriteBatch().begin();
        	game.getSpriteBatch().draw(
        		((Texture)game.getAssetManager().get("loading.png")), 0, 130);
        game.getSpriteBatch().end();
	}
	
	public void disposeLoading() {
		AssetManager manager = game.getAssetManager();
		// These paths mirror the ones queued in prepareLoading, so each asset loaded for the stage
		// is released here.
		manager.unload("loading.png");
		
		manager.unload("slot/starbattle/cards.atlas");
		manager.unload("slot/starbattle/ui.atlas");
		
		manager.unload("slot/line2.png");
		manager.unload("coin/coin.atlas");
		
		Audio.unLoadStageAudio(manager);
	}

	public void postLoading() {
		// Audio is initialized only after loading has finished, when its assets can be fetched
		// from the manager.
		Audio.initStageAudio(game.getAssetManager(), SlotMachineModel.getStage());
	}

}
