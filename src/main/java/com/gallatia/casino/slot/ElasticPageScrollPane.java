package com.gallatia.casino.slot;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * A horizontal scroll pane that comes to rest on whole pages. Dragging past either end stretches
 * and springs back; on release it settles on the nearest page, or on the next page in the
 * direction of a fling.
 */
public class ElasticPageScrollPane extends ScrollPane {
	private static final float fling_velocity = 150;

	public float amountX;
	public float maxX;
	private int pageWidth = 800;
	private float destination;
	private boolean wasPanning;

	public ElasticPageScrollPane(Actor widget) {
		super(widget);
		setScrollingDisabled(false, true);
		setOverscroll(true, false);
	}

	public void setPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
	}

	// the page the pane rests on; the scroll itself is set by the caller
	public void setDestination(int x, int y) {
		destination = x;
	}

	@Override
	public void act(float delta) {
		boolean panning = isPanning();
		if (wasPanning && !panning) {
			// released: a fling turns one page in its direction, otherwise the nearest page wins
			float page = getScrollX() / pageWidth;
			float v = getVelocityX();
			if (v > fling_velocity)
				page = MathUtils.floor(page);
			else if (v < -fling_velocity)
				page = MathUtils.ceil(page);
			else
				page = Math.round(page);
			setVelocityX(0);
			moveTo(page * pageWidth);
		}
		wasPanning = panning;
		super.act(delta);
		amountX = getScrollX();
		maxX = getMaxX();
	}

	private void moveTo(float x) {
		destination = MathUtils.clamp(x, 0, getMaxX());
		setScrollX(destination);
	}

	// true once the pane rests on its page
	public boolean isElasticOver() {
		return !isPanning() && getVisualScrollX() == destination;
	}

	public void moveLeft() {
		moveTo((Math.round(destination / pageWidth) - 1) * pageWidth);
	}

	public void moveRight() {
		moveTo((Math.round(destination / pageWidth) + 1) * pageWidth);
	}
}
