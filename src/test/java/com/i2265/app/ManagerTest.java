/*
 * Opens MainActivity with Store unreachable, switches to the manager tab and waits for its exit
 * row before each test, and calls Store.close after each test. Each test clicks one row of the
 * manager tab and checks the resulting toast, the activity passed to Store.follow, the
 * installed-app list, the cache contents or the end of the process. The QR test instead clicks the
 * search bar's button and checks that the scanner activity did not finish.
 */
package com.i2265.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.i2265.app.apps.AppUtils;
import com.i2265.app.ui.activity.AppUninstallActivity;
import com.i2265.app.ui.activity.FeedBackActivity;
import com.i2265.app.ui.activity.MainActivity;
import com.mining.app.zxing.MipcaActivityCapture;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 and 12: the manager tab's rows, and the search bar's QR button. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// The manager tab needs no store; keeping HTTP off leaves no image files in the cache.
		Store.unreachable();
		main = Store.open(MainActivity.class, null);
		((ViewGroup) main.findViewById(R.id.main_bottom_tab)).getChildAt(MainActivity.FLAG_MANAGER).performClick();
		// The exit row being present shows that the manager fragment is laid out.
		Store.waitFor(() -> main.findViewById(R.id.fragment_manager_tc) != null);
	}

	@After
	public void tearDown() {
		Store.close();
	}

	private static Callable<Boolean> shows(final Activity a, final String text, final boolean shown) {
		// The check is true once the text's presence in the activity's shown texts equals shown.
		// The same helper can therefore wait for a text to appear or to disappear.
		return () -> Store.texts(a.getWindow().getDecorView()).contains(text) == shown;
	}

	@Test
	public void checkUpdateSaysLatest() throws Exception {
		main.findViewById(R.id.fragment_manager_jcgx).performClick();
		assertEquals("联网检查中。。。", ShadowToast.getTextOfLatestToast());
		// The first toast shows as soon as the row is clicked. The latest-version toast arrives
		// only later, so the test waits for it.
		Store.waitFor(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void installedAppShowsSizeAndGoesOnUninstall() throws Exception {
		// The package's sourceDir points at this 3000-byte file, so its row must read 大小： followed
		// by AppUtils.formatStr2Size(3000).
		File apk = File.createTempFile("notes", ".apk");
		apk.deleteOnExit();
		FileOutputStream out = new FileOutputStream(apk);
		out.write(new byte[3000]);
		out.close();
		PackageInfo p = new PackageInfo();
		p.packageName = "com.example.notes";
		p.versionName = "2.1";
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = p.packageName;
		p.applicationInfo.nonLocalizedLabel = "便签";
		p.applicationInfo.sourceDir = apk.getPath();
		shadowOf(main.getPackageManager()).installPackage(p);

		main.findViewById(R.id.fragment_manager_rjxz).performClick();
		AppUninstallActivity apps = Store.follow(AppUninstallActivity.class);
		Store.waitFor(shows(apps, "大小：" + AppUtils.formatStr2Size(3000), true));
		List<String> texts = Store.texts(apps.getWindow().getDecorView());
		// The version text must be the text that comes right after the app's label in view order.
		assertEquals("当前版本：2.1", texts.get(texts.indexOf("便签") + 1));

		View row = null;
		ViewGroup list = (ViewGroup) apps.findViewById(R.id.fragment_manager_apps_listv);
		// Keeps the last child whose texts contain the label. If no child matches, row stays null.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Store.texts(list.getChildAt(i)).contains("便签")) {
				row = list.getChildAt(i);
			}
		}
		row.findViewById(R.id.item_apps_manager_uninstall).performClick();
		Intent delete = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.notes", delete.getDataString());

		// Removing the package and then broadcasting PACKAGE_REMOVED for it must make the list
		// drop the row.
		shadowOf(main.getPackageManager()).removePackage(p.packageName);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
		Store.waitFor(shows(apps, "便签", false));
	}

	@Test
	public void clearCacheDeletesFilesAndToastsSize() throws Exception {
		File dir = new File(main.getCacheDir(), "img");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "a"));
		out.write(new byte[2000]);
		out.close();
		// The cache now holds an empty file b at its top level and a 2000-byte file under img.
		new FileOutputStream(new File(main.getCacheDir(), "b")).close();
		long size = 0;
		// The expected total is taken before the click, over both cache dirs. A null external
		// cache dir adds 0.
		for (File d : new File[] { main.getCacheDir(), main.getExternalCacheDir() }) {
			size += sizeOf(d);
		}
		main.findViewById(R.id.fragment_manager_sjql).performClick();
		assertEquals("已清除" + AppUtils.formatStr2Size(size), ShadowToast.getTextOfLatestToast());
		// After the click the internal cache dir must be empty.
		assertEquals(0, main.getCacheDir().list().length);
	}

	private static long sizeOf(File f) {
		long size = 0;
		// Sums file lengths recursively. A null argument yields 0.
		for (File c : f == null ? new File[0] : f.listFiles()) {
			size += c.isDirectory() ? sizeOf(c) : c.length();
		}
		return size;
	}

	@Test
	public void feedbackOpensItsScreen() throws Exception {
		main.findViewById(R.id.fragment_manager_zxfk).performClick();
		FeedBackActivity feedback = Store.follow(FeedBackActivity.class);
		assertTrue(Store.texts(feedback.getWindow().getDecorView()).contains("留言反馈"));
	}

	@Test
	public void exitFinishesAndKillsTheProcess() throws Exception {
		// exitApp ends in System.exit: a security manager turns that into an exception here.
		try {
			// checkPermission allows everything, so installing the manager and the test's other
			// calls go through. checkExit throws, carrying the exit status in the message.
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExit(int status) {
					throw new SecurityException("exit " + status);
				}
			});
		} catch (UnsupportedOperationException e) {
			// Newer JDKs throw UnsupportedOperationException from setSecurityManager. In that case
			// the test is skipped rather than failed.
			Assume.assumeNoException("no security manager on this JDK", e);
		}
		try {
			main.findViewById(R.id.fragment_manager_tc).performClick();
			// Reaching this line means the click returned without calling exit.
			throw new AssertionError("exit not reached");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The manager is removed in finally so that later tests run without it.
			System.setSecurityManager(null);
		}
		assertTrue(main.isFinishing());
		// The exit threw out of the click, so the recorded kill of this pid happened before exit
		// was called.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void qrButtonOpensTheScanner() throws Exception {
		main.findViewById(R.id.search_action_ewm).performClick();
		// The scanner activity must have started and must not have finished straight away.
		assertFalse(Store.follow(MipcaActivityCapture.class).isFinishing());
	}
}
