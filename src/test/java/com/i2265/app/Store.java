package com.i2265.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.i2265.app.http.download.DownloadService;
import com.i2265.app.setting.AppSettingManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import store.StoreServer;

/** Test support: the store stand-in reached through the JVM's proxy settings, main-looper waits, and activities. */
public final class Store {
	private static StoreServer server;
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	private Store() {
	}

	/** Starts the stand-in once (catalog from -Dcatalog, else the sample) and points HTTP at it. */
	public static StoreServer start() throws IOException {
		if (server == null) {
			server = StoreServer.start(0, new File(System.getProperty("catalog", "stubs/store/catalog.json")));
		}
		StoreServer.useAsProxy(server);
		return server;
	}

	/** Points HTTP at a port where nothing listens, as if the server were gone. */
	public static void unreachable() {
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", "1");
	}

	/** Runs the main looper until the condition holds, or fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}

	/** Builds the activity up to resumed; close() ends it. */
	public static <T extends Activity> T open(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Builds the activity the last click started, after checking its class. */
	public static <T extends Activity> T follow(Class<T> c) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		return open(c, next);
	}

	/** Pauses, stops and destroys every activity open() built. */
	public static void close() {
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
		opened.clear();
	}

	/** Drops statics that outlive a test, as a new process would: the download queue and the settings. */
	public static void reset() throws Exception {
		for (Object[] f : new Object[][] { { DownloadService.class, "DOWNLOAD_MANAGER" }, { AppSettingManager.class, "instance" } }) {
			Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** The shown TextView under v with exactly this text, or null. */
	public static View find(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = find(((ViewGroup) v).getChildAt(i), text);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	/** The texts of the TextViews shown under root, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
