/*
 * Checks that a StackableDialogGroup shows its children one at a time, in the order added, with
 * each next one moving to the front once the shown one is removed and the group acts.
 */
package com.gallatia.casino.common;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.GdxNativesLoader;

public class StackableDialogGroupTest {
	static {
		GdxNativesLoader.disableNativesLoading = true;
	}

	@Test
	public void queuedDialogsShowOneAfterAnotherWhenTheShownOneGoes() {
		StackableDialogGroup g = new StackableDialogGroup();
		Actor a = new Actor(), b = new Actor(), c = new Actor();
		g.addActor(a);
		g.addActor(b);
		g.addActor(c);
		a.remove();
		g.act(0.1f);
		assertSame(b, g.getChildren().first());
		b.remove();
		g.act(0.1f);
		assertSame(c, g.getChildren().first());
	}
}
