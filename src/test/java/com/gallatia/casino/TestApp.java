package com.gallatia.casino;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * Starts the launcher under Robolectric without libGDX natives. The GL thread does not run in
 * tests, so runnables posted with Gdx.app.postRunnable stay queued until runPostedSince runs them.
 */
final class TestApp {
	private TestApp() {
	}

	static ActivityController<DoodleActivity> launch() {
		GdxNativesLoader.disableNativesLoading = true;
		return Robolectric.buildActivity(DoodleActivity.class).setup();
	}

	// Launches as a launcher intent with these extras would (e.g. "server" = "host:port").
	static ActivityController<DoodleActivity> launch(Intent intent) {
		GdxNativesLoader.disableNativesLoading = true;
		return Robolectric.buildActivity(DoodleActivity.class, intent).setup();
	}

	@SuppressWarnings("unchecked")
	private static Array<Runnable> queue(AndroidApplication app) throws Exception {
		Field f = AndroidApplication.class.getDeclaredField("runnables");
		f.setAccessible(true);
		return (Array<Runnable>) f.get(app);
	}

	// the number of runnables waiting for the GL thread
	static int posted(AndroidApplication app) throws Exception {
		Array<Runnable> q = queue(app);
		synchronized (q) {
			return q.size;
		}
	}

	// Runs the runnables posted after the first `mark` ones; those (they need GL) stay queued.
	static void runPostedSince(AndroidApplication app, int mark) throws Exception {
		Array<Runnable> q = queue(app);
		Runnable[] posted;
		synchronized (q) {
			posted = new Runnable[q.size - mark];
			for (int i = 0; i < posted.length; i++)
				posted[i] = q.removeIndex(mark);
		}
		for (Runnable r : posted)
			r.run();
	}

	// Static caches outlive a Robolectric test; this resets one the test depends on.
	static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
