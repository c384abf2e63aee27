/*
 * Sets up the "Modern Girl" slot stage. The constructor registers this stage's loading task.
 * preInit takes the two stage atlases that task loaded from the external asset manager and builds
 * the background, the reel machine and the title. The bonus trigger switches to the tower minigame
 * screen.
 */
package com.gallatia.casino.slot.stage.girl;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallatia.casino.common.BackgroundActor;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.EnterStageLoadingTask;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Card;
import com.gallatia.casino.slot.actor.Machine;

public class GirlSlotScreen extends PlaySlotScreen {

    public static String getStageName() {
        return "Modern Girl";
    }

    public GirlSlotScreen(TheGame game) {
        super(game);
        setLoadingTask(new GirlSlotScreenLoadingTask(game), new EnterStageLoadingTask());
    }

    @Override
    public void preInit(Stage stage) {
        AssetManager manager = getGame().getExternalAssetManager();
        bgta = (TextureAtlas) manager.get("stages/ui23.atlas");
        // Added first so scene2d draws it beneath the machine and the title.
        stage.addActor(new BackgroundActor(bgta.findRegion("bg")));

        TextureAtlas ta = (TextureAtlas) manager.get("stages/cards23.atlas");
        // Static atlas shared by the cards, assigned before the Machine below is created.
        Card.ta = ta;

        machine = new Machine(this);
        stage.addActor(machine);

        Image top = new Image(bgta.findRegion("title"));
        // Centres the title on x = 400; a title 200 pixels wide starts at x = 300.
        top.setX(400 - top.getPrefWidth() / 2);
        top.setY(370);
        stage.addActor(top);
    }

    @Override
    public void postInit(Stage stage) {

    }

    @Override
    public void gotoBonusGame() {
        MinigameGrilSlotScreen minigame = new MinigameGrilSlotScreen(getGame());
        getGame().changeScreen(minigame);
    }

    @Override
    public void gotoScatterGame() {

    }
}
