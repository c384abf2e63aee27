/*
 * Builds the dragon slot stage. The constructor registers the asset loader and an entry task.
 * preInit layers the background, the reel machine and the top banner from the loaded atlases.
 * gotoBonusGame swaps to the egg-picking minigame screen.
 */
package com.gallatia.casino.slot.stage.dragon;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallatia.casino.common.BackgroundActor;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.EnterStageLoadingTask;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Card;

public class DragonSlotScreen extends PlaySlotScreen {

    public static String getStageName() {
        return "Song of Dragon";
    }

    public DragonSlotScreen(TheGame game) {
        super(game);
        setLoadingTask(new DragonSlotScreenLoadingTask(game), new EnterStageLoadingTask());
    }

    @Override
    public void preInit(Stage stage) {
        payout_buttonY = 73;
        AssetManager am = getGame().getAssetManager();
        // The ui atlas must already be loaded by DragonSlotScreenLoadingTask, because
        // AssetManager.get throws for assets that are not loaded.
        bgta = am.get("slot/dragon/ui.atlas");
        stage.addActor(new BackgroundActor(bgta.findRegion("bg")));

        TextureAtlas ta = am.get("slot/dragon/cards.atlas");
        // The field is static, so it is set before the machine is created and replaces any atlas
        // that an earlier stage stored there.
        Card.ta = ta;
        machine = new DragonMachine(this);
        stage.addActor(machine);

        // The banner is added after the machine so it draws over it, and it is pinned to the top
        // of the 480-unit stage by subtracting its own height.
        Image upbg = new Image(bgta.findRegion("top"));
        upbg.setX(0);
        upbg.setY(480f - upbg.getPrefHeight());
        stage.addActor(upbg);
    }

    @Override
    public void postInit(Stage stage) {
    }

    @Override
    public void gotoBonusGame() {
        MinigameDragonSlotScreen minigame = new MinigameDragonSlotScreen(getGame());
        getGame().changeScreen(minigame);
    }

    @Override
    public void gotoScatterGame() {
    }

}
