/*
 * Slot screen for the Ancient Rome stage: it sets up the loading tasks, builds the background,
 * cards, machine and foreground in preInit, and switches to MinigameRomeSlotScreen when the bonus
 * game is triggered.
 */
package com.gallatia.casino.slot.stage.rome;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallatia.casino.common.BackgroundActor;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.EnterStageLoadingTask;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Card;

public class RomeSlotScreen extends PlaySlotScreen {
    
    
    /**
     * Static so the stage name is available without creating the screen.
     */
    public static String getStageName(){
        return "Ancient Rome";
    }
    
    public RomeSlotScreen(TheGame game) {
        super(game);
        // Registers the Rome asset loader together with the shared stage-entry loader.
        setLoadingTask(new RomeSlotScreenLoadingTask(game), new EnterStageLoadingTask());
    }
    
    @Override
    public void preInit(Stage stage) {
        AssetManager am = getGame().getAssetManager();
        // Reads from the AssetManager, so the ui atlas must already be loaded when preInit runs.
        bgta = (TextureAtlas) am.get("slot/rome/ui.atlas");
        stage.addActor(new BackgroundActor(bgta.findRegion("BG")));
        
        //set cards
        Card.ta = (TextureAtlas) am.get("slot/rome/cards.atlas");
        
        machine = new RomeMachine(this);
        stage.addActor(machine);
        
        Image top;
        top = new Image(bgta.findRegion("FG"));
        // The FG image is added after the machine so it is drawn over it; it is centred on x 400
        // and flush with the top at y 480.
        top.setX(400-top.getPrefWidth()/2);
        top.setY(480-top.getHeight());
        stage.addActor(top);
    }

    @Override
    public void postInit(Stage stage) {
        
    }

    @Override
    public void gotoScatterGame() {
        
    }
    
    @Override
    public void gotoBonusGame() {
        // Opens the catch minigame; it loads its own assets through its loading task.
        MinigameRomeSlotScreen screen = new MinigameRomeSlotScreen(getGame());
        getGame().changeScreen(screen);
    }
}
