/*
 * Narrows getGame to TheGame and shares one static Random across all screens of this kind.
 */
package com.gallatia.casino.common.screen;

import com.gallatia.casino.common.game.TheGame;

import java.util.Random;

public abstract class TheScreen extends WebSocketScreen {
	public static Random random = new Random();

	public TheScreen(TheGame game) {
		super(game);
	}
	
	@Override
	public TheGame getGame() {
		return (TheGame) super.getGame();
	}
}
