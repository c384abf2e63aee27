/*
 * Screen base holding the BadGame given at construction, returned by getGame.
 */
package com.gallatia.casino.common.screen;

import com.gallatia.casino.common.game.BadGame;

public abstract class BadScreen extends BaseScreen {
	private BadGame game;
	public BadScreen (BadGame game) {
		this.game = game;
	}
	public BadGame getGame() {
		return game;
	}
}
