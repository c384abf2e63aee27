/*
 * Runs the Star Battle slot stage, holding both the normal machine and a hidden bonus machine on
 * one stage. When the bonus is triggered, gotoBonusGame only shows the help dialog; its start
 * button then calls actualGotoBonusGame, which slides the top and bottom panels away and swaps in
 * the bonus machine. The end dialog calls back_to_normal, which reverses the slide, clears the
 * stage's bonus flag and restarts the normal logic once the top panel is back in place.
 */
package com.gallatia.casino.slot.stage.starbattle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.gallatia.casino.common.BackgroundActor;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.EnterStageLoadingTask;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.actor.Card;

public class StarBattleSlotScreen extends PlaySlotScreen{
	StarBattleBonusMachine bmachine;
	public static String getStageName() {
		return "Star Battle";
	}
	
	public StarBattleSlotScreen(TheGame game) {
		super(game);
		// Stage assets load first, then the shared stage-entry task runs.
		setLoadingTask(new StarBattleSlotScreenLoadingTask(game), 
				new EnterStageLoadingTask());
	}

	@Override
	public void preInit(Stage stage) {
		AssetManager manager = getGame().getAssetManager();
		bgta = manager.get("slot/starbattle/ui.atlas", TextureAtlas.class);
		stage.addActor(new BackgroundActor(bgta.findRegion("bg")));
		TextureAtlas cards = 
				manager.get("slot/starbattle/cards.atlas", TextureAtlas.class);
		// Card.ta is static, so this assignment is shared by every user of Card and is replaced
		// whenever this screen initializes.
		Card.ta = cards;
		machine = new StarBattleMachine(this);
		stage.addActor(machine);
		bmachine = new StarBattleBonusMachine(this);
		// The bonus machine stays hidden until changeMachine(true) shows it.
		bmachine.setVisible(false);
		stage.addActor(bmachine);
	}
	
	@Override
	public void postInit(Stage stage) {}

	@Override
	public void gotoBonusGame() {
		new StarBattleMiniGameHelpDialog(getGame(), this).show();
	}

	@Override
	public void gotoScatterGame() {
		// do nothing
	}
	
	public void actualGotoBonusGame() {
		// Over one second, the top panel moves up 100 and the bottom panel moves down 100, making
		// room for the bonus machine.
		topThings.addAction(Actions.parallel(Actions.moveTo(0, 100, 1)));
		downThings.addAction(Actions.parallel(Actions.moveTo(0, -100, 1)));
		changeMachine(true);
	}
	
	public void back_to_normal() {
		// begin_logic is chained after the top panel's one-second return, so normal play resumes
		// only once the layout is restored.
		topThings.addAction(Actions.sequence(Actions.moveTo(0, 0, 1),
				Actions.run(new Runnable() {
					public void run() {
						begin_logic();
					}
				})));
		downThings.addAction(Actions.sequence(Actions.moveTo(0, 0, 1)));
		// The flag is cleared so that the finished bonus does not trigger again.
		SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).has_bonus = false;
		changeMachine(false);
	}
	
	public void changeMachine(boolean to_bonus_or_to_noraml) {
		if(to_bonus_or_to_noraml) {
			celebrationManager.stopCelebration();
			machine.setVisible(false);
			bmachine.setVisible(true);
			bmachine.changeMachine(true, machine);
			// The bonus machine waits two seconds, giving the panels' one-second slide time to
			// finish before the first bonus spin.
			bmachine.addAction(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
				@Override
				public void run() {
					bmachine.spin();
					bmachine.messageRecieved();
				}
			})));
		} else {
			bmachine.changeMachine(false, machine);
		}
	}
	
	@Override
	public boolean onBackKeyClicked() {
		// While a dialog is open, the back key goes to the first dialog child and nothing else
		// handles it.
		if(dialogGroup.isDialogStatus()) {
			UglyDialog dlg = (UglyDialog)dialogGroup.getChildren().get(0);
			dlg.onBackKeyClicked();
			return true;
		}
		// The back key is swallowed during the bonus round, so it cannot leave the screen.
		if(bmachine.isVisible()) return true;
		return super.onBackKeyClicked();
	}
}
