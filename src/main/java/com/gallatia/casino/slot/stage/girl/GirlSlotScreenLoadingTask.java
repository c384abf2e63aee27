/*
 * Loads the Modern Girl stage's line texture, coin, card and UI atlases and spin audio while a
 * splash image is drawn, then sets up the stage audio once loading completes. prepareLoading makes
 * the splash available immediately and queues everything else on the internal and external
 * managers. processLoading is polled until both managers finish. disposeLoading unloads each path
 * again, including the stage audio.
 */
package com.gallatia.casino.slot.stage.girl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

public class GirlSlotScreenLoadingTask implements LoadingTask {

    private TheGame game;

    public GirlSlotScreenLoadingTask(TheGame game) {
        this.game = game;
    }

    @Override
    public boolean processLoading() {
        // Short-circuit: the external manager, which holds the stage atlases and audio, only
        // advances after the internal manager has finished.
        return game.getAssetManager().update() && game.getExternalAssetManager().update();
    }

    @Override
    public void prepareLoading() {
        AssetManager manager = game.getAssetManager();
        AssetManager sdcard_manager = game.getExternalAssetManager();

        manager.load("loading.png", Texture.class);

        // Loads only the splash synchronously so drawLoading can get it on the first frame;
        // everything after this is queued.
        manager.finishLoading();

        manager.load("slot/line2.png", Texture.class);
        manager.load("coin/coin.atlas", TextureAtlas.class);

        sdcard_manager.load("stages/cards23.atlas", TextureAtlas.class);
        sdcard_manager.load("stages/ui23.atlas", TextureAtlas.class);

        Audio.loadStageAudio(sdcard_manager, "stages/main_spin_23.ogg");
    }

    @Override
    public void drawLoading(int frame) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
        game.getSpriteBatch().begin();
        game.getSpriteBatch().draw(game.getAssetManager().<Texture>get("loading.png"), 0, 130);
        game.getSpriteBatch().end();
    }

    @Override
    public void disposeLoading() {
        AssetManager manager = game.getAssetManager();
        AssetManager sdcard_manager = game.getExternalAssetManager();

        manager.unload("loading.png");
        sdcard_manager.unload("stages/cards23.atlas");
        sdcard_manager.unload("stages/ui23.atlas");
        manager.unload("slot/line2.png");
        manager.unload("coin/coin.atlas");
        Audio.unLoadStageAudio(sdcard_manager);
    }

    @Override
    public void postLoading() {
        // Runs after loading has finished, so the audio queued in prepareLoading is in the
        // external manager; it is set up for the stage currently selected in SlotMachineModel.
        Audio.initStageAudio(game.getExternalAssetManager(), SlotMachineModel.getStage());
    }
}
