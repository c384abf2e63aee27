package com.gallatia.casino.common.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.gallatia.casino.common.screen.BadInputScreen;

/**
 * Keeps the BACK key for the game and hands all input to the current screen.
 */
public class BadInputGame extends BadGame {
	@Override
	public void create() {
		super.create();
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void setScreen(Screen screen) {
		super.setScreen(screen);
		if (screen instanceof BadInputScreen)
			Gdx.input.setInputProcessor(((BadInputScreen) screen).getInputProcessor());
		else
			Gdx.input.setInputProcessor(null);
	}
}
