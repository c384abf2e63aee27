/*
 * Gives a screen one scene2d stage of fixed 800 by 480 size built on the game's sprite batch, with
 * a dialog group layered over the subclass's actors and the stage registered for input under "ui".
 */
package com.gallatia.casino.common.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.StackableDialogGroup;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;

public abstract class SingleStageAndDialogableScreen extends LoadingScreen implements Dialogable {
	protected StackableDialogGroup dialogGroup;
	protected Stage stage;
	
	public Stage getStage() {
		return stage;
	}
	
	public abstract void init();
	
	public SingleStageAndDialogableScreen(TheGame game) {
		super(game);
	}

	/**
	 * The stage must exist before init so subclasses can add actors to it, and the dialog group is
	 * added after init so it is drawn above them and receives touches first.
	 */
	@Override
	public void show() {
		super.show();

		initStage();
		init();
		
		dialogGroup = new StackableDialogGroup();
		stage.addActor(dialogGroup);
		
		addInputProcessor("ui", stage);
	}

	public void initStage() {
		stage = new Stage(800.0F, 480.0F, false, getGame().getSpriteBatch());
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public boolean onBackKeyClicked() {
		boolean handled = false;
		// Only the group's first child receives the back key, and the key counts as handled
		// whenever a dialog is showing; with no dialog this returns false.
		if (dialogGroup.isDialogStatus()) { // dialog is on the screen
			((UglyDialog) (dialogGroup.getChildren().get(0))).onBackKeyClicked();
			handled = true;
		}
		return handled;
	}
	
	public boolean isDialogStatus() {
		return dialogGroup.isDialogStatus();
	}
	
	@Override
	public boolean isDialogExist(UglyDialog d) {
		return dialogGroup.isDialogExist(d);
	}
	
	@Override
	public boolean isDialogExist(Class<? extends UglyDialog> d) {
		return dialogGroup.isDialogExist(d);
	}
	
	@Override
	public void addDialog(UglyDialog dialog) {
		dialogGroup.addActor(dialog);
	}
	
	@Override
	public void removeDialog(UglyDialog dialog) {
		dialogGroup.removeActor(dialog);
	}
}
