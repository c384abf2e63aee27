package com.gallatia.casino;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxNativesLoader;

@RunWith(RobolectricTestRunner.class)
public class DoodleActivityTest {
	@BeforeClass
	public static void noNatives() {
		GdxNativesLoader.disableNativesLoading = true;
	}

	@Test
	public void starts() {
		DoodleActivity a = Robolectric.buildActivity(DoodleActivity.class).setup().get();
		assertSame(a, Gdx.app);
	}
}
