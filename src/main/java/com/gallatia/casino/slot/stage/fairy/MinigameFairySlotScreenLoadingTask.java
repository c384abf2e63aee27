/*
 * Loads the assets for the fairy stage's bonus minigame while a splash image is shown, and
 * releases them again afterwards. prepareLoading makes the splash available at once and queues the
 * rest. processLoading is then polled until both asset managers report completion, with
 * drawLoading painting the splash each frame. disposeLoading unloads the same three paths.
 */
package com.gallatia.casino.slot.stage.fairy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MinigameFairySlotScreenLoadingTask implements LoadingTask {

    private TheGame game;

    public MinigameFairySlotScreenLoadingTask(TheGame game) {
        this.game = game;

    }

    @Override
    public boolean processLoading() {
        // The && short-circuits, so the external manager is only updated once the internal one
        // reports everything loaded.
        return game.getAssetManager().update() && game.getExternalAssetManager().update();
    }

    @Override
    public void prepareLoading() {
        AssetManager manager = game.getAssetManager();
        AssetManager sdcard_manager = game.getExternalAssetManager();

        manager.load("loading.png", Texture.class);

        // Blocks until the splash texture is in memory so drawLoading can fetch it on the first
        // frame; the assets queued after this load in the background.
        manager.finishLoading();

        sdcard_manager.load("stages/mini17.atlas", TextureAtlas.class);

        manager
                .load("slot/minigame.pack", TextureAtlas.class);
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


        manager.unload("loading.png");

        game.getExternalAssetManager().unload("stages/mini17.atlas");

        manager.unload("slot/minigame.pack");

    }

    @Override
    public void postLoading() {

    }
}
