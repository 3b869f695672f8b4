/*
 * Base class for the download tests. Before each test it calls Store.start and Store.reset, opens
 * MainActivity, waits on a check that the title 天天跑酷 is shown, and keeps the DownloadManager from
 * DownloadService. After each test it sets StoreServer's APK delay back to 0, calls Store.start,
 * stops every download and closes Store. The static helpers find rows and labels by their shown
 * text, read the bytes a URL serves and check the next started activity, so subclasses can compare
 * the UI, the saved files and the DownloadInfo records.
 */
package com.i2265.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.i2265.app.http.download.DownloadInfo;
import com.i2265.app.http.download.DownloadManager;
import com.i2265.app.http.download.DownloadService;
import com.i2265.app.ui.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import store.StoreServer;

/** What the download tests share: MainActivity on the home tab against the store stand-in, and view look-ups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public abstract class DownloadRun {
	View decor;
	DownloadManager manager;

	@Before
	public void setUp() throws Exception {
		Store.start();
		Store.reset();
		decor = Store.open(MainActivity.class, new Intent()).getWindow().getDecorView();
		// Tests look up their rows by game title, so setup waits on a check that this title is on
		// screen.
		Store.waitFor(() -> Store.find(decor, "天天跑酷") != null);
		manager = DownloadService.getDownloadManager(app());
	}

	@After
	public void tearDown() throws Exception {
		StoreServer.setApkDelayMillis(0);
		// Some tests call Store.unreachable, so Store.start runs again here before
		// stopAllDownload.
		Store.start();
		DownloadService.getDownloadManager(app()).stopAllDownload();
		Store.close();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The shown row (the ancestor of the shown text that holds a view with this id). */
	static View row(View root, String text, int id) {
		View t = Store.find(root, text);
		assertNotNull(text, t);
		// Climbs from the text's view through its parents until one of them holds a view with the
		// id. That ancestor is the row.
		while (t.findViewById(id) == null) {
			t = (View) t.getParent();
		}
		return t;
	}

	static TextView in(View root, String text, int id) {
		return (TextView) row(root, text, id).findViewById(id);
	}

	static void waitText(TextView v, String text) throws Exception {
		Store.waitFor(() -> text.equals(v.getText().toString()));
	}

	/** The download record of that game's title, or null. */
	DownloadInfo record(String title) {
		// The downloading list is copied so that addAll never changes the manager's own list. A
		// record in the downloading list is found before one in the downloaded list, and the first
		// title match is returned.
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
		// This is where the tests expect a finished APK: Downloads/<title>.apk under external
		// storage.
		return new File(Environment.getExternalStorageDirectory(), "Downloads/" + title + ".apk");
	}

	static byte[] served(String url) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new URL(url).openStream()) {
			byte[] buf = new byte[8192];
			// Reads the stream in 8 KB chunks until read returns -1, so the test can compare the
			// whole body with the saved file.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
		}
		return out.toByteArray();
	}

	static Intent nextInstall() {
		Intent next = shadowOf(app()).getNextStartedActivity();
		// Fails unless the next started activity is an ACTION_VIEW with the APK MIME type, which
		// is the install request.
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("application/vnd.android.package-archive", next.getType());
		return next;
	}

}
