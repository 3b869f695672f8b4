package com.i2265.app;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.i2265.app.ui.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() throws Exception {
		Store.start();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	@Test
	public void homeTabShowsTheRecommendedGames() throws Exception {
		final View decor = controller.get().getWindow().getDecorView();
		Store.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Store.texts(decor).contains("天天跑酷");
			}
		});
		assertTrue(Store.texts(decor).contains("首页"));
		assertTrue(Store.texts(decor).contains("Tank Wars"));
	}
}
