package com.alrotix.videophotos.slideshowmaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseAppCompatTest {
	private ActivityController<BaseAppCompat> controller;
	private BaseAppCompat activity;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(BaseAppCompat.class).setup();
		activity = controller.get();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void starts() {
		assertTrue(activity.getLifecycle().getCurrentState().isAtLeast(android.arch.lifecycle.Lifecycle.State.RESUMED));
		assertNotNull(activity.getSupportActionBar());
		assertEquals("OK", activity.getString(R.string.ok));
		assertNotNull(activity.asyncTaskLoader);
	}
}
