package com.gallatia.casino.common.screen;

import java.util.LinkedHashMap;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.gallatia.casino.common.game.BadGame;

/**
 * A screen that takes input through processors registered by name. The game hands input to the
 * screen that is current, so a screen being left gets no more touches. BACK goes to
 * onBackKeyClicked before any registered processor.
 */
public abstract class BadInputScreen extends BadScreen {
	private final LinkedHashMap<String, InputProcessor> processors = new LinkedHashMap<String, InputProcessor>();
	private final InputMultiplexer multiplexer = new InputMultiplexer();
	private final InputProcessor backKey = new InputAdapter() {
		@Override
		public boolean keyDown(int keycode) {
			if (keycode != Keys.BACK)
				return false;
			// Screens disagree on what the result means, so it is not used.
			onBackKeyClicked();
			return true;
		}
	};

	public BadInputScreen(BadGame game) {
		super(game);
		multiplexer.addProcessor(backKey);
	}

	public InputProcessor getInputProcessor() {
		return multiplexer;
	}

	// A processor registered under a name already in use replaces the old one.
	public void addInputProcessor(String name, InputProcessor p) {
		processors.put(name, p);
		update();
	}

	public void removeInputProcessor(String name) {
		processors.remove(name);
		update();
	}

	private void update() {
		multiplexer.clear();
		multiplexer.addProcessor(backKey);
		for (InputProcessor p : processors.values())
			multiplexer.addProcessor(p);
	}

	public abstract boolean onBackKeyClicked();
}
