/*
 * Drives downloads through the UI and checks the labels, DownloadInfo records, saved files,
 * notifications and install intents that result. One test pauses and resumes a slowed download
 * from a grid cell. Another makes a list row fail while Store is unreachable and then retries it.
 * Others start downloads from DetailActivity and its net-drive dialog, and one from a web page's
 * download listener. The last two cover the Wi-Fi-only, auto-install and auto-delete settings.
 * StoreServer.setApkDelayMillis slows serving so a test can act mid-download, and setting it back
 * to 0 lets the download finish.
 */
package com.i2265.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.i2265.app.http.download.DownloadInfo;
import com.i2265.app.http.download.DownloadService;
import com.i2265.app.setting.AppSettingManager;
import com.i2265.app.ui.activity.DetailActivity;
import com.i2265.app.ui.activity.WebActivity;
import com.lidroid.xutils.http.HttpHandler.State;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

/** Job 8: downloads from a grid cell, a list row and the detail button, net-drive and web pages, settings. */
public class DownloadTest extends DownloadRun {

	@Test
	public void gridCellDownloadsWithNotificationPausesResumesAndInstallsOnTap() throws Exception {
		// Auto-install is off here, so finishing the download starts no activity. The null check
		// after the 安装 label depends on this.
		AppSettingManager.getSetting(app()).setAutoInstall(false);
		// Android runs the service that getDownloadManager started.
		Robolectric.buildService(DownloadService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app().getSystemService(NotificationManager.class);
		// A delay of 20 keeps the download running long enough to check progress, pause it and
		// resume it.
		StoreServer.setApkDelayMillis(20);
		TextView down = in(decor, "天天跑酷", R.id.item_grid_game_down);
		down.performClick();
		assertEquals("等待", down.getText().toString());
		DownloadInfo info = record("天天跑酷");
		assertEquals(target("天天跑酷").getPath(), info.getFileSavePath());
		// Once more than 256 KB has arrived, the download is under way, so the 暂停 label and the
		// notification can be checked mid-run.
		Store.waitFor(() -> info.getProgress() > 256 * 1024);
		assertEquals("暂停", down.getText().toString());
		// The notification id is the record id cast to int. Applying its content view gives real
		// views whose title and progress can be read.
		View shown = shadowOf(nm).getNotification((int) info.getId()).contentView.apply(app(), null);
		assertEquals("天天跑酷", ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());
		assertTrue(((ProgressBar) shown.findViewById(R.id.notification_progress)).getProgress() > 0);

		down.performClick();
		waitText(down, "继续");
		// Pausing the download must remove its notification.
		assertNull(shadowOf(nm).getNotification((int) info.getId()));
		long paused = info.getProgress();
		down.performClick();
		Store.waitFor(() -> info.getState() == State.LOADING);
		// The rule checked here is that a resumed download continues from where it paused, so its
		// progress is not below the paused value.
		assertTrue(info.getProgress() >= paused);
		StoreServer.setApkDelayMillis(0);
		waitText(down, "安装");
		// The saved file must match, byte for byte, what the server returns for the record's URL.
		assertArrayEquals(served(info.getUrl()), Files.readAllBytes(target("天天跑酷").toPath()));
		assertNull(shadowOf(app()).getNextStartedActivity());
		down.performClick();
		assertEquals(Uri.fromFile(target("天天跑酷")), nextInstall().getData());
	}

	@Test
	public void listRowFailsWhileTheServerIsDownAndRetries() throws Exception {
		((ViewGroup) decor.findViewById(R.id.main_bottom_tab)).getChildAt(1).performClick();
		Store.waitFor(() -> Store.find(decor, "剑与魔法") != null);
		Store.unreachable();
		View button = row(decor, "剑与魔法", R.id.item_game_download).findViewById(R.id.item_game_download);
		TextView label = in(decor, "剑与魔法", R.id.item_game_download_text);
		button.performClick();
		waitText(label, "重试");
		Store.start();
		button.performClick();
		waitText(label, "安装");
		// 1179648 bytes is 1152 × 1024, the file size the test expects after the retry.
		assertEquals(1179648, target("剑与魔法").length());
		// auto-install is on by default
		assertEquals(Uri.fromFile(target("剑与魔法")), nextInstall().getData());
	}

	@Test
	public void detailButtonStartsTheDownloadAndShowsItWhenReopened() throws Exception {
		row(decor, "Tank Wars", R.id.item_grid_game_down).performClick();
		// peek leaves the intent queued so that Store.follow can still open DetailActivity. The
		// intent is kept so a second DetailActivity can be opened from it later.
		Intent detail = shadowOf(app()).peekNextStartedActivity();
		TextView button = (TextView) Store.follow(DetailActivity.class).findViewById(R.id.fragment_detail_download);
		waitText(button, "下载");
		StoreServer.setApkDelayMillis(20);
		button.performClick();
		DownloadInfo info = record("Tank Wars");
		assertEquals(target("Tank Wars").getPath(), info.getFileSavePath());
		Store.waitFor(() -> info.getState() == State.LOADING);

		// A new DetailActivity built from the same intent must pick up the running download and
		// show 暂停 on its button.
		TextView again = (TextView) Store.open(DetailActivity.class, detail).findViewById(R.id.fragment_detail_download);
		waitText(again, "暂停");
		again.performClick();
		waitText(again, "继续");
		StoreServer.setApkDelayMillis(0);
		again.performClick();
		waitText(again, "完成");
		// 640 × 1024 is 655360 bytes.
		assertEquals(640 * 1024, target("Tank Wars").length());
	}

	@Test
	public void netDriveDialogOpensTheLinkOrDownloadsLocally() throws Exception {
		row(decor, "三国英雄传", R.id.item_grid_game_down).performClick();
		TextView button = (TextView) Store.follow(DetailActivity.class).findViewById(R.id.fragment_detail_download);
		waitText(button, "下载");
		button.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView links = (ListView) dialog.findViewById(R.id.dialog_detail_listview);
		// This game offers two links. Clicking the first adapter row opens WebActivity on that
		// link and creates no download record.
		assertEquals(2, links.getCount());
		links.getAdapter().getView(0, null, links).performClick();
		WebActivity web = Store.follow(WebActivity.class);
		assertEquals("http://pan.netdisk.example/s/sgyxz1", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		assertNull(record("三国英雄传"));

		// The local button closes the dialog and starts a download whose record has game id 105.
		dialog.findViewById(R.id.dialog_detail_local).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("105", record("三国英雄传").getGameId());
		waitText(button, "完成");
	}

	@Test
	public void baiduUrlOpensTheWebPageWhoseDownloadGoesToTheGame() throws Exception {
		in(decor, "魔域传说", R.id.item_grid_game_down).performClick();
		WebActivity web = Store.follow(WebActivity.class);
		String page = "http://pan.baidu.example/share/apk/moyu.apk";
		WebView view = (WebView) web.findViewById(R.id.webview);
		assertEquals(page, shadowOf(view).getLastLoadedUrl());
		assertTrue(manager.getDownloadingList().isEmpty());
		// Calls the WebView's download listener the way a page would. The record is keyed by the
		// page URL and gets game id 111, the icon URL and a file named moyu.apk.
		shadowOf(view).getDownloadListener().onDownloadStart(page, "", null, "application/vnd.android.package-archive", 0);
		DownloadInfo info = manager.getDownloadInfo(page);
		assertEquals("111", info.getGameId());
		assertEquals("http://www.appsite.example/images/icon/111.png", info.getIcon());
		assertEquals(target("moyu").getPath(), info.getFileSavePath());
		Store.waitFor(() -> info.getState() == State.SUCCESS);
	}

	@Test
	public void onlyOnWifiRefusesToStartOffWifiAndSaysSo() throws Exception {
		AppSettingManager.getSetting(app()).setDownloadOnlyWifi(true);
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(ConnectivityManager.class);
		// With Wi-Fi reported as DISCONNECTED and the Wi-Fi-only setting on, a click shows a toast
		// and the label 重试, and leaves a record that has no handler.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		TextView down = in(decor, "星星消消乐", R.id.item_grid_game_down);
		down.performClick();
		assertEquals("仅在Wi-Fi下下载", ShadowToast.getTextOfLatestToast());
		assertEquals("重试", down.getText().toString());
		assertNull(record("星星消消乐").getHandler());

		// After Wi-Fi is reported as CONNECTED, the same click runs the download through to 安装.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		down.performClick();
		waitText(down, "安装");
	}

	@Test
	public void autoInstallOpensTheInstallerAndAutoDeleteRemovesTheInstalledApk() throws Exception {
		// Auto-install is on by default, so the finished download starts the installer.
		// Auto-delete is switched on here.
		AppSettingManager.getSetting(app()).setAutoDelAPK(true);
		TextView down = in(decor, "星星消消乐", R.id.item_grid_game_down);
		down.performClick();
		waitText(down, "安装");
		File apk = target("星星消消乐");
		assertEquals(Uri.fromFile(apk), nextInstall().getData());

		// The catalog's bytes are no real APK: put one in place that names its package.
		File manifest = new File(apk.getParentFile(), "AndroidManifest.xml");
		// The manifest names the package com.example.stars. aapt packages it into the APK's place,
		// so the file on disk carries that package name.
		Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" "
				+ "package=\"com.example.stars\"/>").getBytes("UTF-8"));
		assertTrue(apk.delete());
		// This needs aapt on the PATH and the framework resources at that path. A non-zero exit
		// code fails the test.
		Process aapt = new ProcessBuilder("aapt", "package", "-M", manifest.getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
		assertEquals(0, aapt.waitFor());
		// The package-added broadcast for that package must make the app delete the APK and drop
		// its record from the downloaded list.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.stars"));
		app().sendBroadcast(added);
		Store.waitFor(() -> !apk.exists());
		assertTrue(manager.getDownloadedList().isEmpty());
	}
}
