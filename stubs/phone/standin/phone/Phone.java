// Stands in for the phone: the device (Robolectric hosting DoodleActivity, an SD card), its GL thread
// and renderer (a no-op GL10/GL11 that onDrawFrame runs against, 30 frames a second) and the user's
// finger (commands on standard input). x86 only: it loads libGDX 0.9.9's desktop native library.
package standin.phone;

import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.WindowedMean;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.gallatia.casino.DoodleActivity;
import com.gallatia.casino.common.UglyDialog;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.common.screen.SingleStageAndDialogableScreen;
import com.gallatia.casino.slot.actor.ScoreActor;
import com.gallatia.util.SDCardUtils;

import standin.server.GameServer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class Phone {
	static final int W = 800, H = 480, FPS = 30;

	// -Dphone.port: the game server's port (default 8080); the game is launched pointing at it
	static final int PORT = Integer.getInteger("phone.port", 8080);

	public static void main(String[] args) throws Exception {
		GdxNativesLoader.disableNativesLoading = true;
		List<GameServer> servers = new ArrayList<GameServer>();
		GameServer game = startServer(servers, PORT);
		startServer(servers, 80);
		// "server stop|start" stops or restarts the game server (same players) from the phone's class loader
		System.getProperties().put("phone.server", (Consumer<String>) c -> {
			try {
				if (c.equals("stop"))
					game.stop();
				else
					game.start();
				System.out.println("server " + PORT + " " + c);
			} catch (Exception e) {
				System.out.println("server " + PORT + " not started: " + e);
			}
		});
		Result r = JUnitCore.runClasses(Phone.class);
		for (Failure f : r.getFailures())
			System.out.println("phone failed: " + f.getTrace());
		for (GameServer s : servers)
			s.stop();
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	static GameServer startServer(List<GameServer> servers, int port) {
		for (int i = 0;; i++) {
			try {
				GameServer s = new GameServer(port);
				s.start();
				servers.add(s);
				System.out.println("server " + port + " started");
				return s;
			} catch (Exception e) {
				if (i < 2) {
					sleep(1000);
					continue;
				}
				System.out.println("server " + port + " not started: " + e);
				return null;
			}
		}
	}

	final BlockingQueue<String> commands = new LinkedBlockingQueue<String>();
	AndroidApplication app;
	AndroidGraphics graphics;
	GL10 gl;
	long nextFrame;
	int ids, toastsSeen, dialogsSeen;
	String lastError;

	@Test
	public void run() throws Exception {
		GdxNativesLoader.disableNativesLoading = true;
		new SharedLibraryLoader().load("gdx");
		File log = new File("target/phone.log");
		ShadowLog.stream = new PrintStream(log);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a card with 512 MB free (4096-byte blocks)
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 18, 1 << 17, 1 << 17);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		File sd = new File(SDCardUtils.SDCARD_DIR);
		sd.mkdirs();
		System.out.println("sdcard " + Environment.getExternalStorageState() + " " + sd + " writable="
				+ (sd.isDirectory() && sd.canWrite()) + "; log " + log.getAbsolutePath());

		app = Robolectric.buildActivity(DoodleActivity.class,
				new Intent().putExtra("server", "localhost:" + PORT)).setup().get();
		graphics = (AndroidGraphics) app.getGraphics();
		gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { GL10.class, GL11.class },
				(p, m, a) -> gl(m, a));
		Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
		setupGL.setAccessible(true);
		setupGL.invoke(graphics, gl);
		set("mean", new WindowedMean(5));
		set("lastFrameTime", System.nanoTime());
		graphics.onSurfaceChanged(gl, W, H);
		System.out.println("phone started: screen " + Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight());

		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String l; (l = in.readLine()) != null;)
					commands.add(l);
			} catch (Exception e) {
			}
			commands.add("quit");
		});
		reader.setDaemon(true);
		reader.start();
		nextFrame = System.nanoTime();
		while (true) {
			if (app.isFinishing()) { // the game called Gdx.app.exit()
				System.out.println("app exited");
				break;
			}
			String c = commands.poll();
			if (c == null)
				frames(1);
			else if (!command(c.trim()))
				break;
		}
		System.out.println("phone stopped");
	}

	void set(String field, Object value) throws Exception {
		Field f = AndroidGraphics.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(graphics, value);
	}

	boolean command(String line) {
		if (line.isEmpty())
			return true;
		System.out.println("> " + line);
		String[] w = line.split("\\s+");
		try {
			switch (w[0]) {
			case "tap":
				drag(f(w[1]), f(w[2]), f(w[1]), f(w[2]));
				break;
			case "drag":
				drag(f(w[1]), f(w[2]), f(w[3]), f(w[4]));
				break;
			case "back":
				View v = graphics.getView();
				v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				frames(2);
				v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				frames(2);
				break;
			case "server":
				((Consumer<String>) System.getProperties().get("phone.server")).accept(w[1]);
				break;
			case "wait":
				frames(Math.round(f(w[1]) * FPS));
				break;
			case "look":
				look();
				break;
			case "quit":
				return false;
			default:
				System.out.println("? commands: tap X Y | drag X1 Y1 X2 Y2 | back | wait SECONDS | look | server stop|start | quit");
			}
		} catch (RuntimeException e) {
			System.out.println("? " + e);
		}
		return true;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	static float f(String s) {
		return Float.parseFloat(s);
	}

	void drag(float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		touch(t, MotionEvent.ACTION_DOWN, x1, y1);
		int steps = x1 == x2 && y1 == y2 ? 0 : 8;
		frames(2);
		for (int i = 1; i <= steps; i++) {
			touch(t, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frames(1);
		}
		touch(t, MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	void touch(long down, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		graphics.getView().dispatchTouchEvent(e);
		e.recycle();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			ShadowLooper.idleMainLooper(1000 / FPS, TimeUnit.MILLISECONDS);
			try {
				graphics.onDrawFrame(gl);
				lastError = null;
			} catch (Throwable t) {
				if (!String.valueOf(t).equals(lastError))
					t.printStackTrace(System.out);
				lastError = String.valueOf(t);
			}
			nextFrame += 1000000000L / FPS;
			long sleep = nextFrame - System.nanoTime();
			if (sleep > 0)
				sleep(sleep / 1000000);
			else
				nextFrame = System.nanoTime();
		}
	}

	void look() {
		Screen s = ((TheGame) app.getApplicationListener()).getScreen();
		System.out.println("screen " + (s == null ? "none" : s.getClass().getName()));
		if (s instanceof SingleStageAndDialogableScreen)
			actor(((SingleStageAndDialogableScreen) s).getStage().getRoot(), " ");
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++)
			System.out.println("toast \"" + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text") + "\"");
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < dialogs.size(); dialogsSeen++)
			if (dialogs.get(dialogsSeen) instanceof ProgressDialog)
				System.out.println("progress \"" + shadowOf((ProgressDialog) dialogs.get(dialogsSeen)).getMessage() + "\"");
		for (Dialog d : dialogs)
			if (d instanceof ProgressDialog && d.isShowing())
				System.out.println("progress showing \"" + shadowOf((ProgressDialog) d).getMessage() + "\"");
	}

	void actor(Actor a, String indent) {
		if (!a.isVisible())
			return;
		Vector2 p = a.localToStageCoordinates(new Vector2());
		Class<?> c = a.getClass();
		String name = c.getName().substring(c.getName().lastIndexOf('.') + 1), more = "";
		if (c.isAnonymousClass())
			name += "(" + c.getSuperclass().getSimpleName() + ")";
		if (a instanceof Label)
			more = " \"" + ((Label) a).getText() + "\"";
		if (a instanceof ScoreActor)
			more = " \"" + ReflectionHelpers.getField(a, "text") + "\"";
		if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() instanceof AtlasRegion)
			more = " [" + ((AtlasRegion) ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion()).name + "]";
		float x = p.x + a.getWidth() / 2, y = H - p.y - a.getHeight() / 2;
		String tap = a.getWidth() == 0 || a.getHeight() == 0 ? ""
				: String.format(" tap %.0f,%.0f%s", x, y, x < 0 || x > W || y < 0 || y > H ? " off" : "");
		System.out.printf("%s%s %.0f,%.0f %.0fx%.0f%s%s%s%n", indent, name, p.x, p.y, a.getWidth(), a.getHeight(), tap,
				more, a instanceof UglyDialog ? " DIALOG" : "");
		if (a instanceof Group)
			for (Actor child : ((Group) a).getChildren())
				actor(child, indent + " ");
	}

	/**
	 * Every GL10 or GL11 call on the proxy lands here, and unlike a real driver nothing is drawn
	 * or kept: calls not matched below ignore their arguments and give false, 0, 0f or null by
	 * return type, so glGetError always gives 0.
	 */
	Object gl(Method m, Object[] a) {
		switch (m.getName()) {
		// One counter serves both kinds of name, so a first glGenTextures(2, ...) hands out 1 and
		// 2 and a later glGenBuffers(1, ...) gets 3. Real GL keeps texture and buffer names apart
		// and can reuse deleted ones, while here deletes are ignored and names only grow.
		case "glGenTextures":
		case "glGenBuffers":
			for (int i = 0; i < (Integer) a[0]; i++)
				if (a[1] instanceof IntBuffer)
					((IntBuffer) a[1]).put(((IntBuffer) a[1]).position() + i, ++ids);
				else
					((int[]) a[1])[(Integer) a[2] + i] = ++ids;
			return null;
		case "glGetIntegerv":
			// Only GL_MAX_TEXTURE_SIZE has a value here, a fixed 4096. Every other glGetIntegerv
			// query writes 0, where a real driver reports its own limits.
			int v = (Integer) a[0] == GL10.GL_MAX_TEXTURE_SIZE ? 4096 : 0;
			if (a[1] instanceof IntBuffer)
				((IntBuffer) a[1]).put(((IntBuffer) a[1]).position(), v);
			else
				((int[]) a[1])[(Integer) a[2]] = v;
			return null;
		case "glGetString":
			// The extension list is empty, so no extension is ever reported. Vendor, renderer,
			// version and any other name all get the same fixed text rather than the device's own.
			return (Integer) a[0] == GL10.GL_EXTENSIONS ? "" : "phone stand-in";
		case "toString":
			return "phone GL";
		case "hashCode":
			return 0;
		case "equals":
			return a[0] == gl;
		}
		Class<?> r = m.getReturnType();
		if (r == boolean.class)
			return false;
		if (r == int.class)
			return 0;
		return r == float.class ? (Object) 0f : null;
	}
}
