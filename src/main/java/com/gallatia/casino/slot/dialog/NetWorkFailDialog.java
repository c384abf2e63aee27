/*
 * Tells the player the network connection was lost and offers skip or reconnect; music stops as
 * soon as the dialog is built. Skip and the back key both go to onNO, which leaves the slot screen
 * for the exit screen or, from any other screen, switches to a new slot screen. Reconnect closes
 * the dialog at once and starts ConnectAndLoginTask.
 */
package com.gallatia.casino.slot.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.MainSlotExitScreen;
import com.gallatia.casino.slot.MainSlotScreen;
import com.gallatia.casino.slot.task.ConnectAndLoginTask;

public class NetWorkFailDialog extends UglyDialog {

	private UglyButton left, right;

	public NetWorkFailDialog(TheGame game, Dialogable dialogable) {
		super(game, dialogable);
		Audio.stop_music();
		AssetManager manager = game.getAssetManager();
		TextureAtlas ta = (TextureAtlas) manager.get("ui/ui.atlas");

		TextureRegion buttonplay_tr = ta.findRegion("button_skip");
		TextureRegion buttoncancel_tr = ta.findRegion("button_reconnect");

		Image title = new Image(ta.findRegion("title_network"));
		title.setX(400 - title.getWidth() / 2);
		title.setY(415 - title.getHeight() / 2);

		addActor(title);

		BitmapFont font1_24 = (BitmapFont) manager.get("font/font1_24.fnt");
		Label.LabelStyle style24 = new Label.LabelStyle(font1_24, Color.WHITE);
		Label text = new Label("Oops! Network connection was lost.", style24);
		text.setX(400 - text.getTextBounds().width / 2);
		text.setY(100 + 165);
		addActor(text);

		Label text2 = new Label("Please click reconnect to retry.", style24);
		text2.setX(400 - text2.getTextBounds().width / 2);
		text2.setY(100 + 130);
		addActor(text2);

		// The left button carries the skip artwork and the right one the reconnect artwork,
		// matching onNO and onYES below.
		left = new UglyButton(buttonplay_tr);
		left.setX(266 - left.getMinWidth() / 2);
		left.setY(160 - left.getMinHeight() / 2);
		addActor(left);

		right = new UglyButton(buttoncancel_tr);
		right.setX(532 - right.getMinWidth() / 2);
		right.setY(160 - right.getMinHeight() / 2);
		addActor(right);

		setButtonClickedRunable(left, new Runnable() {
			public void run() {
				onNO();
			}
		});

		setButtonClickedRunable(right, new Runnable() {
			public void run() {
				onYES();
			}
		});

	}

	@Override
	public void onBackKeyClicked() {
		onNO();
	}

	public void onNO() {
		// From the slot screen the dialog is dismissed before leaving; from any other screen only
		// the screen is changed.
		if (getGame().getScreen() instanceof MainSlotScreen) {
			dismiss();
			getGame().changeScreen(new MainSlotExitScreen(getGame()));
		} else {
			getGame().changeScreen(new MainSlotScreen(getGame(),false,true));
		}
	}

	public void onYES() {
		// The dialog is closed before the login task is created and started.
		dismissAtOnce();
		new ConnectAndLoginTask(getGame()).execute();
	}

	// Only one network failure dialog is shown at a time
	@Override
	public void show() {
		// When a dialog of this class is already open, the call returns without calling
		// super.show.
		if (getDialogable().isDialogExist(this.getClass()))
			;
		else
			super.show();
	}
}
