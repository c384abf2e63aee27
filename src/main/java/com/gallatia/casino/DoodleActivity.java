package com.gallatia.casino;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.Setting;
import com.gallatia.casino.slot.MainSlotScreen;
import com.gallatia.casino.slot.SlotCommunication;
import com.gallatia.casino.slot.task.InapppurchaseTask;
import com.gallatia.gcm.CommonUtilities;
import com.gallatia.gcm.ServerUtilities;
import com.gallatia.portbility.Toast;
import com.gallatia.util.imagecache.URLDrawable;
import com.google.android.gcm.GCMRegistrar;

import standin.billing.BillingStandIn;

/**
 * The launcher: starts the game on its first screen, keeps the settings across pauses, buys
 * through the store and registers for push notifications.
 */
public class DoodleActivity extends FacebookActivity {

	// what: the purchase id, 0..5 coin packs, 6..21 boosts, 22 the daily sale
	public Handler billHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			final int order = msg.what;
			if (BillingStandIn.purchase(order)) {
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						new InapppurchaseTask(order).execute();
					}
				});
			} else {
				Toast.showText("Purchase not completed.", 3000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Setting.readSharedPreference(this);
		// The game server is the client's default unless a debuggable build's launch names another host:port.
		String server = getIntent().getStringExtra("server");
		if (server != null && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
			SlotCommunication.getInstance().setUrl(server);
		game = new TheGame();
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = false;
		initialize(game, cfg);
		// Runs on the GL thread once the game is created.
		postRunnable(new Runnable() {
			public void run() {
				game.changeScreen(new MainSlotScreen(game, true));
			}
		});
		updatePushRegistration();
	}

	@Override
	protected void onPause() {
		game.pause_or_resume(false);
		Setting.writeSharedPreference(this);
		updatePushRegistration();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		game.pause_or_resume(true);
		// Avatar textures are not managed, so they are rebuilt when the GL context may be new.
		postRunnable(new Runnable() {
			public void run() {
				URLDrawable.invalidate();
			}
		});
	}

	// Registers for push while notifications are on, and unregisters once they are turned off.
	private void updatePushRegistration() {
		final boolean on = !Setting.is_notification_off;
		if (on == GCMRegistrar.isRegisteredOnServer(this))
			return;
		new Thread() {
			public void run() {
				if (on) {
					String regId = GCMRegistrar.getRegistrationId(DoodleActivity.this);
					if (regId.equals("")) {
						GCMRegistrar.register(DoodleActivity.this, CommonUtilities.SENDER_ID);
						return;
					}
					ServerUtilities.register(DoodleActivity.this, ServerUtilities.getGcmParams(DoodleActivity.this,
							regId));
				} else {
					ServerUtilities.unregister(DoodleActivity.this, ServerUtilities.getGcmParams(DoodleActivity.this,
							GCMRegistrar.getRegistrationId(DoodleActivity.this)));
				}
			}
		}.start();
	}
}
