/*
 * Loads and unloads the minigame's assets around MinigameSexSlotScreen. prepareLoading loads
 * loading.png synchronously so that drawLoading can draw it at once, then queues the minigame
 * atlas and the shared minigame pack. processLoading moves the AssetManager on by one step and
 * returns true once everything queued has loaded.
 */
package com.gallatia.casino.slot.stage.sex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MinigameSexSlotScreenLoadingTask implements LoadingTask{

	private TheGame game;
	
	public MinigameSexSlotScreenLoadingTask( TheGame game ) {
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
		// Uses the screen's pack_path, so both classes name the same atlas.
		assetManager.load ( MinigameSexSlotScreen.pack_path, TextureAtlas.class );
		assetManager.load ( "slot/minigame.pack", TextureAtlas.class );
	}

	@Override
	public void drawLoading(int frame) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix ( game.getCameraOrtho ( ).combined );
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw ( (Texture) game.getAssetManager().get( "loading.png" ), 0, 130);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager assetManager = game.getAssetManager(); 
		// Unloads the same three assets that prepareLoading loaded.
		assetManager.unload ( "loading.png" );
		assetManager.unload ( MinigameSexSlotScreen.pack_path );
		assetManager.unload ( "slot/minigame.pack" );
	}

	@Override
	public void postLoading() {
		
	}

}
