package com.i2265.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.i2265.app.http.download.DownloadInfo;
import com.i2265.app.http.download.DownloadManager;
import com.i2265.app.http.download.DownloadService;
import com.i2265.app.setting.AppSettingManager;
import com.i2265.app.ui.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import store.StoreServer;

/** What the download tests share: MainActivity on the home tab against the store stand-in, and view look-ups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public abstract class DownloadRun {
	final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	View decor;
	DownloadManager manager;

	@Before
	public void setUp() throws Exception {
		Store.start();
		reset();
		decor = open(MainActivity.class, new Intent()).getWindow().getDecorView();
		Store.waitFor(() -> find(decor, "天天跑酷") != null);
		manager = DownloadService.getDownloadManager(app());
	}

	@After
	public void tearDown() throws Exception {
		StoreServer.setApkDelayMillis(0);
		Store.start();
		DownloadService.getDownloadManager(app()).stopAllDownload();
		close();
	}

	void close() {
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
		opened.clear();
	}

	/** Statics that outlive a test: the download queue and the settings. */
	static void reset() throws Exception {
		for (Object[] f : new Object[][] { { DownloadService.class, "DOWNLOAD_MANAGER" }, { AppSettingManager.class, "instance" } }) {
			Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	<T extends Activity> T open(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Builds the activity the last click started. */
	<T extends Activity> T follow(Class<T> c) {
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		return open(c, next);
	}

	/** The shown row (the ancestor of the shown text that holds a view with this id). */
	static View row(View root, String text, int id) {
		View t = find(root, text);
		assertNotNull(text, t);
		while (t.findViewById(id) == null) {
			t = (View) t.getParent();
		}
		return t;
	}

	static TextView in(View root, String text, int id) {
		return (TextView) row(root, text, id).findViewById(id);
	}

	static View find(View v, String text) {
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

	static void waitText(TextView v, String text) throws Exception {
		Store.waitFor(() -> text.equals(v.getText().toString()));
	}

	/** The download record of that game's title, or null. */
	DownloadInfo record(String title) {
		List<DownloadInfo> all = new ArrayList<DownloadInfo>(manager.getDownloadingList());
		all.addAll(manager.getDownloadedList());
		for (DownloadInfo info : all) {
			if (title.equals(info.getFileName())) {
				return info;
			}
		}
		return null;
	}

	static File target(String title) {
		return new File(Environment.getExternalStorageDirectory(), "Downloads/" + title + ".apk");
	}

	static byte[] served(String url) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new URL(url).openStream()) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
		}
		return out.toByteArray();
	}

	static Intent nextInstall() {
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("application/vnd.android.package-archive", next.getType());
		return next;
	}

}
