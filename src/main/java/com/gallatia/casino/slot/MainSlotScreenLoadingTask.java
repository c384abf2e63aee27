/*
 * Loads the assets shared by the main slot screens in two phases. prepareLoading fetches the
 * loading picture synchronously and queues the atlases, six fonts and audio. processLoading
 * advances the AssetManager each poll, while drawLoading shows the picture. postLoading then sets
 * font filters and initialises audio. disposeLoading drops only the picture, so the rest stays
 * loaded.
 */
package com.gallatia.casino.slot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MainSlotScreenLoadingTask implements LoadingTask{
	
	private TheGame game;

	public MainSlotScreenLoadingTask(TheGame game) {
		this.game = game;
	}

	
	@Override
	public boolean processLoading() {
		// update loads a step and returns true only once the whole queue is done.
		return game.getAssetManager().update();
	}
	
	@Override
	public void prepareLoading() {
		
		AssetManager assetManager = game.getAssetManager();
		
		assetManager.load("loading.png", Texture.class);
		// finishLoading blocks until everything queued is loaded, so the picture is ready for
		// drawLoading before the larger assets are queued after it.
		assetManager.finishLoading();
		Texture t = assetManager.get("loading.png");
		t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		assetManager.load("title/title.atlas", TextureAtlas.class);
		assetManager.load("ui/ui.atlas", TextureAtlas.class);
		
		assetManager.load("font/font.fnt", BitmapFont.class);
		assetManager.load("font/font_16.fnt", BitmapFont.class);
		assetManager.load("font/font_16_1.fnt", BitmapFont.class);
		assetManager.load("font/font1_32.fnt", BitmapFont.class);
		assetManager.load("font/font1_24.fnt", BitmapFont.class);
		assetManager.load("font/font1_16.fnt", BitmapFont.class);
		
		assetManager.load("coin/coin.atlas", TextureAtlas.class);
		
		Audio.loadAll(assetManager);
		
	}
	
	@Override
	public void drawLoading(int thisStateFrame) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		SpriteBatch spriteBatch = game.getSpriteBatch();
		spriteBatch.setProjectionMatrix(game.getCameraOrtho().combined);
		spriteBatch.begin();
		// Drawn unscaled at x 0, y 130 in the orthographic camera's coordinates.
		spriteBatch.draw((Texture)game.getAssetManager().get("loading.png"), 0, 130);
		spriteBatch.end();
	}

	@Override
	public void disposeLoading() {
		game.getAssetManager().unload("loading.png");
	}

	@Override
	public void postLoading() {
		
		AssetManager assetManager = game.getAssetManager();
		// Each font texture gets linear filtering here rather than in prepareLoading, because the
		// fonts exist only after the queue finishes and get would fail earlier.
		BitmapFont font = assetManager.get("font/font.fnt");
		TextureRegion tr = font.getRegion();
		Texture t = tr.getTexture();
		t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		BitmapFont font1 = assetManager.get("font/font_16.fnt");
		TextureRegion tr1 = font1.getRegion();
		Texture t1 = tr1.getTexture();
		t1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		BitmapFont font2 = assetManager.get("font/font_16_1.fnt");
		TextureRegion tr2 = font2.getRegion();
		Texture t2 = tr2.getTexture();
		t2.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		BitmapFont font3 = assetManager.get("font/font1_32.fnt");
		TextureRegion tr3 = font3.getRegion();
		Texture t3 = tr3.getTexture();
		t3.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		BitmapFont font4 = assetManager.get("font/font1_24.fnt");
		TextureRegion tr4 = font4.getRegion();
		Texture t4 = tr4.getTexture();
		t4.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		BitmapFont font5 = assetManager.get("font/font1_16.fnt");
		TextureRegion tr5 = font5.getRegion();
		Texture t5 = tr5.getTexture();
		t5.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		// Audio is initialised last, after processLoading has reported the queue done.
		Audio.initAll(assetManager);
	}



}
