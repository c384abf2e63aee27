/*
 * Shows one splash texture while the game's shared AssetManager loads whatever has been queued on
 * it. prepareLoading must run first, because it blocks until the splash is in memory.
 * processLoading then advances loading step by step, drawLoading paints the splash each frame, and
 * disposeLoading unloads it at the end.
 */
package com.gallatia.casino.slot.tounament;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;

public class EnterTournamentScreenLoadingTask implements LoadingTask {
    private TheGame game;

    public EnterTournamentScreenLoadingTask(TheGame game) {
        this.game = game;
    }

    @Override
    public boolean processLoading() {
        // update() loads a slice and returns true only once every queued asset is done, not just
        // the splash.
        return game.getAssetManager().update();
    }

    @Override
    public void prepareLoading() {
        AssetManager manager = game.getAssetManager();
        manager.load("loading.png", Texture.class);
        manager.finishLoading();
    }

    @Override
    public void drawLoading(int loaded) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);
        game.getSpriteBatch().begin();
        game.getSpriteBatch().draw(
                game.getAssetManager().get("loading.png", Texture.class),
                0,
                130);
        game.getSpriteBatch().end();
    }

    @Override
    public void postLoading() {

    }

    @Override
    public void disposeLoading() {
        game.getAssetManager().unload("loading.png");
    }
}
