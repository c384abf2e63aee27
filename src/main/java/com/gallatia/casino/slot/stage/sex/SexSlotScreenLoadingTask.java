/*
 * Loads and unloads the assets of this theme's slot stage: the card and UI atlases, a line image,
 * the coin atlas and the stage audio handled by Audio. prepareLoading loads loading.png
 * synchronously so that drawLoading can show it while the rest loads through repeated
 * processLoading calls, and postLoading then sets up the audio.
 */
package com.gallatia.casino.slot.stage.sex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

public class SexSlotScreenLoadingTask implements LoadingTask{

	private TheGame game;
	
	public SexSlotScreenLoadingTask( TheGame game ) {
		this.game = game;
	}

	@Override
	public boolean processLoading() {
		return game.getAssetManager().update ( );
	}

	@Override
	public void prepareLoading() {
		AssetManager assetManager = game.getAssetManager(); 
		assetManager.load ( "loading.png" , Texture.class );
		assetManager.finishLoading();
		assetManager.load ( "slot/sex/cards.atlas", TextureAtlas.class );
		assetManager.load ( "slot/sex/ui.atlas", TextureAtlas.class );
		assetManager.load ( "slot/line2.png" , Texture.class ); 
		assetManager.load ( "coin/coin.atlas", TextureAtlas.class );
		// Stage audio is chosen by the current stage in SlotMachineModel.
		Audio.loadStageAudio(assetManager, SlotMachineModel.getStage() );
	}

	@Override
	public void drawLoading(int frame) {
		// Clears the screen and draws loading.png at (0, 130) through the game's orthographic
		// camera.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix ( game.getCameraOrtho ( ).combined );
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw ( (Texture) game.getAssetManager().get( "loading.png" ), 0, 130);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager assetManager = game.getAssetManager(); 
		assetManager.unload ( "loading.png" );
		assetManager.unload ( "slot/sex/cards.atlas" );
		assetManager.unload ( "slot/sex/ui.atlas" );
		assetManager.unload ( "slot/line2.png" );
		assetManager.unload ( "coin/coin.atlas" );
		// Mirrors prepareLoading, stage audio included.
		Audio.unLoadStageAudio(assetManager);
	}

	@Override
	public void postLoading() {
		// Sets up the stage audio from the AssetManager, using the same stage that prepareLoading
		// used.
		Audio.initStageAudio(game.getAssetManager(), SlotMachineModel.getStage() );
	}

}
