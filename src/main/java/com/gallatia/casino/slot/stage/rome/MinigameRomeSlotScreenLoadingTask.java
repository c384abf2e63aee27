/*
 * Loads the minigame's assets: prepareLoading loads a loading image synchronously and queues two
 * atlases, processLoading advances the queue each frame, drawLoading shows the image meanwhile,
 * and disposeLoading unloads all three.
 */
package com.gallatia.casino.slot.stage.rome;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MinigameRomeSlotScreenLoadingTask implements LoadingTask{
    
    private TheGame game;
    
    public MinigameRomeSlotScreenLoadingTask(TheGame game){
        this.game = game;
    }
    
    @Override
    public boolean processLoading() {
        // AssetManager.update loads a step of the queue and returns true once everything queued
        // has finished.
        return game.getAssetManager().update();
    }

    @Override
    public void prepareLoading() {
        //在前一个界面里不停的重画，直到资源加载完毕
        AssetManager am = game.getAssetManager();
        am.load("loading.png", Texture.class);
        // Loading this image synchronously makes it available to drawLoading from the first frame.
        am.finishLoading();
        
        // game pak
        am.load(MinigameRomeSlotScreen.pack_path, TextureAtlas.class);
        // minigame 公用pak
        am.load("slot/minigame.pack", TextureAtlas.class);
    }

    @Override
    public void drawLoading(int frame) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
        game.getSpriteBatch().begin();
        Texture t = (Texture) game.getAssetManager().get("loading.png");
        // Draws the image at the left edge, with y (480 - 220) / 2 = 130.
        game.getSpriteBatch().draw(t, 0, (480 - 220) / 2);
        game.getSpriteBatch().end();
    }

    @Override
    public void disposeLoading() {
        // Releases this task's hold on all three assets, so anything fetched from them must be
        // done before this runs.
        AssetManager am = game.getAssetManager();
        // 释放
        am.unload("loading.png");
        am.unload(MinigameRomeSlotScreen.pack_path);
        am.unload("slot/minigame.pack");
    }

    @Override
    public void postLoading() {
        
    }
    
}
