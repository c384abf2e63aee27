/*
 * Gives every Screen lifecycle callback except render a default that only logs a debug line naming
 * the concrete subclass, so subclasses override just the callbacks they need and call super to
 * keep the log; render stays abstract.
 */
package com.gallatia.casino.common.screen;

import com.badlogic.gdx.Screen;
import com.gallatia.util.LogUtil;

public abstract class BaseScreen implements Screen {

	@Override
	public void resize(int width, int height) {
		LogUtil.debug("screen: " + this.getClass().getName() + " resize");
	}

	@Override
	public void show() {
		LogUtil.debug("screen: " + this.getClass().getName() + " show");
	}

	@Override
	public void pause() {
		LogUtil.debug("screen: " + this.getClass().getName() + " pause");
	}

	@Override
	public void resume() {
		LogUtil.debug("screen: " + this.getClass().getName() + " resume");
	}

	@Override
	public void hide() {
		LogUtil.debug("screen: " + this.getClass().getName() + " hide");
	}

	@Override
	public void dispose() {
		LogUtil.debug("screen: " + this.getClass().getName() + " dispse");
	}

}
