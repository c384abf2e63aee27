/*
 * Main screen for the DayOfDead stage, laid out like the classic screen. Its atlases come from the
 * game's external AssetManager, where DayOfDeadSlotScreenLoadingTask queues them. preInit adds the
 * background, a DeadMachine and the centred title, and gotoBonusGame switches to this stage's
 * minigame screen.
 */
package com.gallatia.casino.slot.stage.dayofdead;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallatia.casino.common.BackgroundActor;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.EnterStageLoadingTask;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Card;
import com.gallatia.casino.slot.actor.Machine;

/**
 * 亡灵节主屏
 * 
 */
public class DayOfDeadSlotScreen extends PlaySlotScreen{
	public static String getStageName() {
		return "Dead Day";
	}
	
	public DayOfDeadSlotScreen(TheGame game) {
		super(game);
		setLoadingTask(new DayOfDeadSlotScreenLoadingTask(game),new EnterStageLoadingTask());
	}

	@Override
	public void preInit(Stage stage) {
		// The external manager, not getAssetManager(), is used here, matching where the loading
		// task put these atlases.
		AssetManager manager = getGame().getExternalAssetManager();

		bgta = (TextureAtlas) manager.get("stages/ui16.atlas");
		stage.addActor(new BackgroundActor(bgta.findRegion("slotbackground")));
		
		TextureAtlas cards = (TextureAtlas) manager.get("stages/cards16.atlas");
		Card.ta = cards;
		
		// DeadMachine differs from Machine only in the rect it assigns.
		machine = new DeadMachine(this);
		stage.addActor(machine);

		Image title = new Image(bgta.findRegion("title"));
		title.setX(400f-title.getPrefWidth()/2);
		title.setY(430f-title.getPrefHeight());
		
		stage.addActor(title);
	}

	@Override
	public void postInit(Stage stage) {
		
	}

	@Override
	public void gotoBonusGame() {
		MinigameDayOfDeadSlotScreen minigame = new MinigameDayOfDeadSlotScreen(getGame());
		getGame().changeScreen(minigame);		
	}

	@Override
	public void gotoScatterGame() {
	}

	/**
	 * Machine with its rect rescaled from an 800x480 layout to the real screen size.
	 */
	public static class DeadMachine extends Machine {
		public DeadMachine(PlaySlotScreen screen) {
			super(screen);
			// Runs after super(screen), so it overwrites rect. The math is integer: on 1280x720 it
			// gives x=176, y=139 (from 139.5), w=952 and h=457 (from 457.5).
			rect = new Rectangle(Gdx.graphics.getWidth()*110/800,Gdx.graphics.getHeight()*93/480, Gdx.graphics.getWidth()*595/800,Gdx.graphics.getHeight()*305/480);
		}

	}
}
