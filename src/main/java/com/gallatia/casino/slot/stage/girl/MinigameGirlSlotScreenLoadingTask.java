/*
 * Prepares the Modern Girl bonus minigame. It loads a splash image synchronously and queues the
 * minigame's stage atlas, whose path is shared with MinigameGrilSlotScreen.pack_path, along with a
 * common minigame pack. The splash is drawn while both asset managers are polled, and all three
 * paths are unloaded afterwards.
 */
package com.gallatia.casino.slot.stage.girl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class MinigameGirlSlotScreenLoadingTask implements LoadingTask {


    private TheGame game;

    public MinigameGirlSlotScreenLoadingTask(TheGame game) {
        this.game = game;

    }

    @Override
    public boolean processLoading() {
        // Because && short-circuits, the external manager only starts updating once the internal
        // manager reports done.
        return game.getAssetManager().update() && game.getExternalAssetManager().update();
    }

    @Override
    public void prepareLoading() {
        AssetManager manager = game.getAssetManager();
        AssetManager sdcard_manager = game.getExternalAssetManager();

        manager.load("loading.png", Texture.class);

        manager.finishLoading();

        // Uses the screen's constant so the path loaded here matches the one init reads and the
        // one disposeLoading unloads.
        sdcard_manager.load(MinigameGrilSlotScreen.pack_path, TextureAtlas.class);

        manager
                .load("slot/minigame.pack", TextureAtlas.class);
    }

    @Override
    public void drawLoading(int frame) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
        game.getSpriteBatch().begin();
        game.getSpriteBatch().draw(game.getAssetManager().<Texture>get("loading.png"), 0, 130);
        // The splash is drawn at (0, 130) in the orthographic camera's coordinates.
        game.getSpriteBatch().end();
    }

    @Override
    public void disposeLoading() {
        AssetManager manager = game.getAssetManager();


        manager.unload("loading.png");

        game.getExternalAssetManager().unload(MinigameGrilSlotScreen.pack_path);

        manager.unload("slot/minigame.pack");

    }

    @Override
    public void postLoading() {

    }
}
