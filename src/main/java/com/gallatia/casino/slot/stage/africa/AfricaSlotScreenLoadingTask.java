/*
 * Loads the Africa stage's assets through the game's shared AssetManager. prepareLoading first
 * blocks until loading.png is in, so drawLoading can show it at once. It then queues the atlases,
 * the line texture and the stage audio. processLoading is called repeatedly to advance that queue.
 * postLoading sets up the audio once loading is done, and disposeLoading unloads the same set of
 * assets.
 */
package com.gallatia.casino.slot.stage.africa;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

public class AfricaSlotScreenLoadingTask implements LoadingTask {

    private TheGame game;

    public AfricaSlotScreenLoadingTask(TheGame g) {
        this.game = g;
    }

    @Override
    public boolean processLoading() {
        AssetManager am = game.getAssetManager();
        // Each call loads a step and returns true only once everything queued is finished.
        return am.update();
    }

    @Override
    public void prepareLoading() {

        AssetManager am = game.getAssetManager();
        am.load("loading.png", Texture.class);
        // Without this blocking call, drawLoading's get of loading.png could run before the
        // texture exists.
        am.finishLoading();
        am.load("slot/africa/cards.atlas", TextureAtlas.class);
        am.load("slot/africa/ui.atlas", TextureAtlas.class);
        am.load("slot/line2.png", Texture.class);
        
        // Audio is queued for whichever stage SlotMachineModel reports, and postLoading reads that
        // same value.
        Audio.loadStageAudio(am, SlotMachineModel.getStage());
    }

    @Override
    public void drawLoading(int frame) {
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        
        game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
        game.getSpriteBatch().begin();
        
        // The frame number is not used, so the image is drawn at the same fixed spot, x 0 and y
        // 130, on every frame.
        game.getSpriteBatch().draw(game.getAssetManager().get("loading.png",Texture.class), 0, 130);
        
        game.getSpriteBatch().end();
        
    }

    @Override
    public void disposeLoading() {
        AssetManager am = game.getAssetManager();
        // Unloads exactly the asset names that prepareLoading queued.
        am.unload("loading.png");
        am.unload("slot/africa/cards.atlas");
        am.unload("slot/africa/ui.atlas");
        am.unload("slot/line2.png");
        Audio.unLoadStageAudio(am);
    }

    @Override
    public void postLoading() {
    	Audio.initStageAudio(game.getAssetManager(), SlotMachineModel.getStage());
    }
    
    
}
