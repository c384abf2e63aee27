/*
 * Keeps one shared spinner dialog and shows or cancels it on the UI thread, so calls made from the
 * game thread return before the dialog changes.
 */
package com.gallatia.portbility;

import android.app.Activity;

import com.badlogic.gdx.Gdx;

public class ProgressDialog {
	static private android.app.ProgressDialog pd = null;
	static public void show(final String message, final boolean isCancelable) {
		final Activity context = (Activity) Gdx.app;
		context.runOnUiThread(new Runnable() {
			public void run() {
				
				// Rebuild when none exists or its owner activity is not the current one; cancel
				// then hides any earlier showing before reuse.
				if (pd == null || pd.getOwnerActivity() != context)
					pd = new android.app.ProgressDialog(context);
				pd.cancel();
				pd.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
				pd.setMessage(message);
				pd.setIndeterminate(true);
				pd.setCancelable(isCancelable);
				pd.show();
			}
		});
	}

	static public void cancel() {
		final Activity context = (Activity) Gdx.app;
		context.runOnUiThread(new Runnable() {
			public void run() {
				if (pd != null)
					pd.cancel();
			}
		});
	}
}
