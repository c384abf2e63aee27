/*
 * Loads and releases the Lobster stage's assets through two managers, the game's internal asset
 * manager and its external one. prepareLoading first loads the loading image synchronously so
 * drawLoading can show it at once, then queues the stage atlases, line texture, coin atlas and
 * spin audio. processLoading is polled until both managers report completion, postLoading then
 * sets up the stage audio, and disposeLoading unloads every path from the manager that loaded it.
 */
package com.gallatia.casino.slot.stage.lobster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.LoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;

public class LobsterScreenLoadingTask implements LoadingTask {

    private TheGame game;

    public LobsterScreenLoadingTask(TheGame game) {
        this.game = game;
    }

    @Override
    public boolean processLoading() {
        // The && short-circuits, so the external manager's update only runs once the internal one
        // reports it is done, and the two queues are worked off one after the other.
        return game.getAssetManager().update() && game.getExternalAssetManager().update();
    }

    @Override
    public void prepareLoading() {
        AssetManager manager = game.getAssetManager();
        AssetManager sdcard_manager = game.getExternalAssetManager();

        manager.load("loading.png", Texture.class);
        // finishLoading blocks until everything queued so far, here only loading.png, is loaded,
        // so drawLoading can get it without waiting.
        manager.finishLoading();

        // Stage atlases go to the external manager while the line texture and coin atlas stay on
        // the internal one; disposeLoading must unload each from the same manager.
        sdcard_manager.load("stages/cards19.atlas", TextureAtlas.class);
        sdcard_manager.load("stages/ui19.atlas", TextureAtlas.class);
        manager.load("slot/line2.png", Texture.class);

        manager.load("coin/coin.atlas", TextureAtlas.class);


        Audio.loadStageAudio(sdcard_manager, "stages/main_spin_19.ogg");

    }

    @Override
    public void drawLoading(int frame) {
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        game.getSpriteBatch().setProjectionMatrix(game.getCameraOrtho().combined);

        game.getSpriteBatch().begin();
        // Drawn at natural size with its lower-left corner at (0, 130) in the orthographic
        // camera's coordinates.
        game.getSpriteBatch().draw((Texture)game.getAssetManager().get("loading.png"), 0, 130);
        game.getSpriteBatch().end();
    }

    @Override
    public void disposeLoading() {
        AssetManager manager = game.getAssetManager();
        AssetManager sdcard_manager = game.getExternalAssetManager();

        manager.unload("loading.png");

        sdcard_manager.unload("stages/cards19.atlas");
        sdcard_manager.unload("stages/ui19.atlas");
        manager.unload("slot/line2.png");
        manager.unload("coin/coin.atlas");
        Audio.unLoadStageAudio(sdcard_manager);
    }

    @Override
    public void postLoading() {
        // 初始化音源
        Audio.initStageAudio(game.getExternalAssetManager(), SlotMachineModel.getStage());
    }

}
