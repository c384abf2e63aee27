package com.gallatia.casino.common.screen;

import com.badlogic.gdx.Screen;

/**
 * A transient screen which shows the loading effect while the next screen loads
 */
public class TransientScreen extends BadInputScreen {
	private Screen lastScreen;
	private LoadingScreen nextScreen;

	private int frame;

	public TransientScreen(LoadingScreen ns) {
		super(ns.getGame());
		// Read in the constructor, so this is whatever screen was current when this one was built.
		this.lastScreen = getGame().getScreen();
		this.nextScreen = ns;
	}

	@Override
	public void show() {
		nextScreen.prepareLoading();
	}

	@Override
	public void render(float delta) {
		if (frame == 0) {
			// the first frame only draws the loading effect
		} else if (frame == 1) {
			// loading new screen should be after the first draw to make sure loading screen is on the scene.
			if (lastScreen != null) {
				lastScreen.dispose();
			}
		} else {
			// From frame 2 on, loading is polled once per frame; once it is done, post-loading
			// runs and the next screen takes over.
			if (nextScreen.processLoading()) {
				nextScreen.postLoading();
				getGame().setScreen(nextScreen);
			}
		}
		// Runs on every frame, including the one that switches screens.
		nextScreen.drawLoading(frame);
		frame++;
	}

	@Override
	public boolean onBackKeyClicked() {
		return false;
	}
}
