/*
 * Builds the game's shared resources on create(): a sprite batch, a shape renderer, an 800x480
 * y-up orthographic camera, and two AssetManagers. dispose() releases all four disposables.
 * changeScreen records the current screen's class and routes through a TransientScreen;
 * backToLastScreen rebuilds a screen of that class by reflection.
 */
package com.gallatia.casino.common.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.gallatia.casino.common.screen.LoadingScreen;
import com.gallatia.casino.common.screen.TransientScreen;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.util.LogUtil;
import com.gallatia.util.SDCardUtils;

import java.lang.reflect.Constructor;

public class BadGame extends BaseGame {
    private AssetManager manager;
    private AssetManager sdcard_manager;
    private SpriteBatch spriteBatch;
    private OrthographicCamera cameraOrtho;
    private PerspectiveCamera cameraPerspective;
    private ShapeRenderer shapeRenderer;

    private Class<? extends Screen> lastScreen;

    public void create() {
        super.create();
        manager = new AssetManager();
        // This manager resolves every name to an absolute path under SDCardUtils.SDCARD_DIR.
        sdcard_manager = new AssetManager(new FileHandleResolver() {
            @Override
            public FileHandle resolve(String fileName) {
                // The directory is prefixed only when it is absent, so both full paths and
                // relative names resolve.
                if (!fileName.contains(SDCardUtils.SDCARD_DIR))
                    fileName = SDCardUtils.SDCARD_DIR + fileName;
                return Gdx.files.absolute(fileName);
            }
        });
        spriteBatch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();

        this.cameraOrtho = new OrthographicCamera();
        cameraOrtho.setToOrtho(false, 800f, 480f);
    }

    public void dispose() {
        super.dispose();
        LogUtil.debug("game disposed!");
        spriteBatch.dispose();
        shapeRenderer.dispose();
        manager.dispose();
        sdcard_manager.dispose();
    }

    public AssetManager getAssetManager() {
        return manager;
    }

    public AssetManager getExternalAssetManager() {
        return sdcard_manager;
    }

    public OrthographicCamera getCameraOrtho() {
        return cameraOrtho;
    }

    public PerspectiveCamera getCameraPerspective() {
        return cameraPerspective;
    }

    public SpriteBatch getSpriteBatch() {
        return spriteBatch;
    }

    public ShapeRenderer getShapeRenderer() {
        return shapeRenderer;
    }

    @SuppressWarnings("unchecked")
    public void changeScreen(LoadingScreen toScreen) {
        Screen screen = getScreen();
        // The recorded class is kept from an earlier call when no screen is set.
        if (screen != null)
            lastScreen = (Class<? extends Screen>) getScreen().getClass();
        setScreen(new TransientScreen(toScreen));
    }

    public void backToLastScreen() {
        // Requires lastScreen to be set; the first public constructor is called with this game.
        // Reflection errors are printed and the screen stays unchanged.
        Constructor[] constructors = lastScreen.getConstructors();
        try {
            changeScreen((PlaySlotScreen) constructors[0].newInstance(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
