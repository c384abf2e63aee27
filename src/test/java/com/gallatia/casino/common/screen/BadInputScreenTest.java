/*
 * Tests the processor that BadInputScreen hands out: the back key goes to onBackKeyClicked ahead
 * of every registered processor and is consumed, and other input goes to the processors registered
 * by name.
 */
package com.gallatia.casino.common.screen;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;

public class BadInputScreenTest {
	private int backs;

	/**
	 * The null game and the empty render let the screen be built without GL; onBackKeyClicked
	 * returns false, yet the test expects keyDown(BACK) to return true, so the key counts as
	 * consumed either way.
	 */
	private final BadInputScreen screen = new BadInputScreen(null) {
		@Override
		public boolean onBackKeyClicked() {
			backs++;
			return false;
		}

		@Override
		public void render(float delta) {
		}
	};

	// counts the touches and keys it receives
	private static class Probe extends InputAdapter {
		int touches, keys;

		@Override
		public boolean touchDown(int x, int y, int pointer, int button) {
			touches++;
			return true;
		}

		@Override
		public boolean keyDown(int keycode) {
			keys++;
			return true;
		}
	}

	@Test
	public void backKeyReachesOnBackKeyClickedBeforeAnyProcessorAndIsConsumed() {
		Probe ui = new Probe();
		screen.addInputProcessor("ui", ui);
		InputProcessor in = screen.getInputProcessor();
		assertTrue(in.keyDown(Keys.BACK));
		assertEquals(1, backs);
		assertEquals(0, ui.keys);

		in.keyDown(Keys.A); // other keys go on to the processors
		assertEquals(1, backs);
		assertEquals(1, ui.keys);
	}

	@Test
	public void aProcessorRegisteredByNameGetsTouchesUntilReplacedOrRemoved() {
		InputProcessor in = screen.getInputProcessor();
		Probe first = new Probe(), second = new Probe();
		screen.addInputProcessor("ui", first);
		in.touchDown(1, 1, 0, 0);
		assertEquals(1, first.touches);

		// Registering again under the same name replaces the first processor rather than adding a
		// second one.
		screen.addInputProcessor("ui", second);
		in.touchDown(1, 1, 0, 0);
		assertEquals(1, first.touches);
		assertEquals(1, second.touches);

		screen.removeInputProcessor("ui");
		// With no processor registered the touch is not handled, so touchDown returns false.
		assertFalse(in.touchDown(1, 1, 0, 0));
		assertEquals(1, second.touches);
	}
}
