/*
 * A screen whose work happens in its loading task: the first poll of that task unloads the shared
 * main slot atlases, font and audio, then asks the application to exit.
 */
package com.gallatia.casino.slot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.common.screen.TheScreen;

public class MainSlotExitScreen extends TheScreen{

	public MainSlotExitScreen(TheGame game) {
		super(game);
		setLoadingTask(new LoadingTask() {
			
			@Override
			public void prepareLoading() {
				
			}
			
			@Override
			public void postLoading() {
				
			}
			
			@Override
			public boolean processLoading() {
				disposeAll();
				Gdx.app.exit();
				return true;
			}
			
			@Override
			public void drawLoading(int thisStateFrame) {
				
			}
			
			@Override
			public void disposeLoading() {
				
			}
		});
	}

	@Override
	public void init() {

	}

	@Override
	public boolean onBackKeyClicked() {
		return false;
	}

	/**
	 * Releases the atlases and main font that MainSlotScreenLoadingTask queues, plus all audio;
	 * the paths must match the ones used to load them.
	 */
	public void disposeAll(){
		TheGame game = getGame();
		AssetManager am = game.getAssetManager();
		
		am.unload("title/title.atlas");
		am.unload("ui/ui.atlas");
		am.unload("font/font.fnt");
		am.unload("coin/coin.atlas");
		Audio.unloadAll(am);
		
	}
	
}
