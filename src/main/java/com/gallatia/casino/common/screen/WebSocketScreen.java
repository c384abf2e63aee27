/*
 * Reacts to network messages by api name: a lost connection clears the TCP flag and starts a
 * reconnect-and-login task, while a failed login or spin HTTP error opens the network failure
 * dialog.
 */
package com.gallatia.casino.common.screen;

import com.gallatia.casino.common.WebSocketListener;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.slot.dialog.NetWorkFailDialog;
import com.gallatia.casino.slot.task.ConnectAndLoginTask;
import com.gallatia.util.network.Message;

/**
 * The base screen to listen WebSocket events, show error dialog and reconnect if necessary.
 */
public abstract class WebSocketScreen extends SingleStageAndDialogableScreen {
	public WebSocketScreen(TheGame game) {
		super(game);
	}

	/**
	 * Returns true for the three recognised api names, matched case-insensitively, and false for
	 * any other message so callers can handle it; a dialog that fails to open is only logged.
	 */
	public boolean OnWebSocketResponse(final Message msg) {
		boolean handled = false;

		if (msg.api.equalsIgnoreCase("lost_connection")) {
			Profile.is_tcp_on = false;
			new ConnectAndLoginTask((TheGame) getGame()).execute();
			handled = true;
		} else if (msg.api.equalsIgnoreCase("login_failed")) {
			try {
				new NetWorkFailDialog((TheGame) getGame(), this).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			handled = true;
		} else if (msg.api.equalsIgnoreCase("spin_http_error")) {
			try {
				new NetWorkFailDialog((TheGame) getGame(), this).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			handled = true;
		}
		return handled;
	}

	@Override
	public void show() {
		super.show();
		stage.addActor(new WebSocketListener(this));
	}
}
