/*
 * Queues the Elvis stage's card, UI, payline and coin art, plus audio for the current stage, on
 * the shared AssetManager. It draws a loading image while update() streams them in, and starts the
 * stage audio once loading is done. disposeLoading unloads each path that prepareLoading queued.
 */
package com.gallatia.casino.slot.stage.elvis;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

public class ElvisSlotScreenLoadingTask implements LoadingTask {
	private TheGame game;

	public ElvisSlotScreenLoadingTask(TheGame g) {
		game = g;
	}

	@Override
	public boolean processLoading() {
		return game.getAssetManager().update();

	}

	@Override
	public void prepareLoading() {
		AssetManager am = game.getAssetManager();
		am.load("loading.png", Texture.class);
		// Blocks so loading.png can be drawn while everything else loads step by step.
		am.finishLoading();

		am.load("slot/elvis/cards.atlas", TextureAtlas.class);
		am.load("slot/elvis/ui.atlas", TextureAtlas.class);
		am.load("slot/line2.png", Texture.class);
		am.load("coin/coin.atlas", TextureAtlas.class);

		// The stage is read here and again in postLoading, so the loaded audio matches the audio
		// started only if the stage is unchanged in between.
		Audio.loadStageAudio(am, SlotMachineModel.getStage());

	}

	@Override
	public void drawLoading(int v) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
		game.getSpriteBatch().begin();
		game.getSpriteBatch().draw(game.getAssetManager().get("loading.png", Texture.class), 0, 130);
		game.getSpriteBatch().end();
	}

	@Override
	public void disposeLoading() {
		AssetManager am = game.getAssetManager();
		am.unload("loading.png");
		am.unload("slot/elvis/cards.atlas");
		am.unload("slot/elvis/ui.atlas");
		am.unload("slot/line2.png");
		am.unload("coin/coin.atlas");
		Audio.unLoadStageAudio(am);
	}

	@Override
	public void postLoading() {
		// This runs after loading ends, so the stage audio queued in prepareLoading is available
		// to initStageAudio.
		Audio.initStageAudio(game.getAssetManager(), SlotMachineModel.getStage());
	}
}
