/*
 * Builds the "African Treasure" slot screen. The constructor registers the loading tasks. preInit
 * then takes the loaded atlases from the asset manager and stacks the background, the machine, and
 * the top and bottom bars, in that order. A bonus win switches to the minigame screen, and
 * gotoScatterGame does nothing.
 */
package com.gallatia.casino.slot.stage.africa;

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

public class AfricaSlotScreen extends PlaySlotScreen {
	
	public static String getStageName() {
		return "African Treasure";
	}
    
    public AfricaSlotScreen(TheGame game) {
        super(game);
        // preInit reads its atlases with am.get, so they must already be loaded by this task
        // before preInit runs.
        setLoadingTask(new AfricaSlotScreenLoadingTask(game), new EnterStageLoadingTask());
    }

    @Override
    public void preInit(Stage stage) {
        AssetManager am = getGame().getAssetManager();
        
        bgta = am.get("slot/africa/ui.atlas", TextureAtlas.class);
        
        //load background from ui
        stage.addActor(new BackgroundActor(bgta.findRegion("bg")));
        
        //load cards from texture atlas
        Card.ta = am.get("slot/africa/cards.atlas", TextureAtlas.class);
        
        //add machine to stage
        machine = new Machine(this);
        stage.addActor(machine);

        Image i = new Image(bgta.findRegion("top"));
        // Centres the bar on the 800-wide view and sets y so its top edge sits at 480. For
        // example, a bar 600 wide and 60 high lands at x 100, y 420.
        i.setX(800.0f/2-i.getPrefWidth()/2.0f);
        i.setY(480.0f-i.getPrefHeight());
        
        Image i2 = new Image(bgta.findRegion("bottom"));
        i2.setX(800.0f/2-i2.getPrefWidth()/2.0f);
        i2.setY(0);
        
        // Added after the machine so that both bars draw on top of it.
        stage.addActor(i);
        stage.addActor(i2);
    }

    @Override
    public void postInit(Stage stage) {

    }

    @Override
    public void gotoBonusGame() {
    	MinigameAfricaSlotScreen s = new MinigameAfricaSlotScreen(getGame());
        getGame().changeScreen(s);
    }

	@Override
	public void gotoScatterGame() {

	}
}
