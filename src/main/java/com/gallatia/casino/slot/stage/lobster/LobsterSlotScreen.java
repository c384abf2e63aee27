/*
 * Sets up the Lobster slot stage. The constructor registers this stage's loading task together
 * with the shared entry task. preInit then takes the already-loaded atlases from the external
 * manager and adds the background, the machine and the title bar to the stage in that drawing
 * order. gotoBonusGame switches to the lobster minigame screen.
 */
package com.gallatia.casino.slot.stage.lobster;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallatia.casino.common.BackgroundActor;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.EnterStageLoadingTask;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Card;

public class LobsterSlotScreen extends PlaySlotScreen {

    public static String getStageName() {
        return "Lobster";
    }

    public LobsterSlotScreen(TheGame game) {
        super(game);
        setLoadingTask(new LobsterScreenLoadingTask(game), new EnterStageLoadingTask());
    }

    @Override
    public void preInit(Stage stage) {
        TextureAtlas ta;
        AssetManager manager = getGame().getExternalAssetManager();

        // bgta keeps the UI atlas for the title image below; get throws if
        // LobsterScreenLoadingTask has not loaded it.
        bgta = ta = manager.get("stages/ui19.atlas", TextureAtlas.class);
        stage.addActor(new BackgroundActor(ta.findRegion("BG")));

        ta = manager.get("stages/cards19.atlas", TextureAtlas.class);
        // Card.ta is static, so this one atlas is shared by every Card.
        Card.ta = ta;

        machine = new LobsterMachine(this);
        stage.addActor(machine);

        // 标题栏
        Image top = new Image(bgta.findRegion("slottitle"));
        // Centers the title on an 800-wide layout and lets its top reach 5 units past y=480; a
        // 300x60 image lands at (250, 425).
        top.setX(400 - top.getPrefWidth() / 2);
        top.setY(480 - top.getHeight() + 5);
        stage.addActor(top);
    }

    @Override
    public void postInit(Stage stage) {}

    @Override
    public void gotoScatterGame() {

    }

    @Override
    public void gotoBonusGame() {
        MinigameLobsterSlotScreen minigame = new MinigameLobsterSlotScreen(getGame());

        getGame().changeScreen(minigame);
    }

}
