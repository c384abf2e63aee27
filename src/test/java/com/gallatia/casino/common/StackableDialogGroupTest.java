package com.gallatia.casino.common;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class StackableDialogGroupTest {
	@Test
	public void queuedDialogsShowOneAtATimeInOrder() {
		StackableDialogGroup g = new StackableDialogGroup();
		Actor a = new Actor(), b = new Actor(), c = new Actor();
		g.addActor(a);
		g.addActor(b);
		g.addActor(c);
		assertSame(a, g.getChildren().first());

		a.remove();
		g.act(0);
		assertEquals(1, g.getChildren().size);
		assertSame(b, g.getChildren().first());

		b.remove();
		g.act(0);
		assertSame(c, g.getChildren().first());

		c.remove();
		g.act(0);
		assertEquals(0, g.getChildren().size);
	}
}
