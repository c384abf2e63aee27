/*
 * Loading task for the classic stage, all on the game's internal AssetManager. prepareLoading
 * loads the loading image at once and queues the stage atlases, payline texture, coin atlas and
 * stage audio. processLoading is then polled until the queue finishes, while drawLoading shows the
 * image. postLoading sets up audio, and disposeLoading unloads the same set.
 */
package com.gallatia.casino.slot.stage.classic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

/**
 * 经典老虎机场景加载任务
 * 
 */
public class ClassicSlotScreenLoadingTask implements LoadingTask{
	private TheGame game;
	
	public ClassicSlotScreenLoadingTask(TheGame game){
		this.game = game;
	}
	
	@Override
	public boolean processLoading() {
		// libGDX update() loads one step of the queue and returns true only when nothing is left.
		return game.getAssetManager().update();
	}

	@Override
	public void prepareLoading() {
		AssetManager manager = game.getAssetManager();
		
		manager.load("loading.png", Texture.class);
		// Blocks until loading.png is ready, so drawLoading can fetch it on the very first frame.
		manager.finishLoading();
		
		manager.load("slot/classic/cards.atlas", TextureAtlas.class);
		manager.load("slot/classic/ui.atlas", TextureAtlas.class);
		
		manager.load("slot/line2.png", Texture.class);
		
		manager.load("coin/coin.atlas", TextureAtlas.class);
		
		Audio.loadStageAudio(manager, SlotMachineModel.getStage());
	}

	@Override
	public void drawLoading(int frame) {
		// The frame count is unused; every call clears the screen and draws the image with its
		// lower-left corner at (0, 130).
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
		
		manager.unload("slot/classic/cards.atlas");
		manager.unload("slot/classic/ui.atlas");
		
		manager.unload("slot/line2.png");
		manager.unload("coin/coin.atlas");
		
		Audio.unLoadStageAudio(manager);
	}

	@Override
	public void postLoading() {
		// Uses the same SlotMachineModel.getStage() value that prepareLoading passed to
		// loadStageAudio.
		Audio.initStageAudio(game.getAssetManager(), SlotMachineModel.getStage());
	}

}
