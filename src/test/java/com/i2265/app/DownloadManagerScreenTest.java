/*
 * Robolectric tests of DownLoadManagerActivity built on DownloadRun, whose decor, record, row,
 * target, app, nextInstall and manager members carry the running MainActivity and its download
 * state. downloadTwo prepares one finished download and one slowed, partly done download from the
 * home grid. openManager then clicks the download icon and follows the started screen, and page
 * picks one tab's view out of that screen's child fragments. The tests check row actions, that
 * rebuilding the pager leaves two tabs and two observers, and that records and partial progress
 * outlast a service destroy plus store reset.
 */
package com.i2265.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.i2265.app.http.download.DownloadInfo;
import com.i2265.app.http.download.DownloadManager;
import com.i2265.app.http.download.DownloadService;
import com.i2265.app.ui.activity.DetailActivity;
import com.i2265.app.ui.activity.DownLoadManagerActivity;
import com.i2265.app.ui.activity.MainActivity;
import com.i2265.app.ui.fragment.download.DownloadedFragment;
import com.i2265.app.ui.fragment.download.DownloadingFragment;
import com.lidroid.xutils.http.HttpHandler;

import java.lang.reflect.Field;
import java.util.Observable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import store.StoreServer;

/** Job 9: the download manager screen, opened by the search bar's download icon. */
public class DownloadManagerScreenTest extends DownloadRun {

	/** 星星消消乐 downloaded, 天天跑酷 downloading slowly. */
	private void downloadTwo() throws Exception {
		TextView stars = in(decor, "星星消消乐", R.id.item_grid_game_down);
		stars.performClick();
		waitText(stars, "安装");
		// Clearing the queued starts makes later reads of the next started activity see only
		// intents from the steps that follow.
		shadowOf(app()).clearNextStartedActivities();
		// The 20 ms delay slows the apk transfer, so the second download is still running when the
		// screen opens.
		StoreServer.setApkDelayMillis(20);
		in(decor, "天天跑酷", R.id.item_grid_game_down).performClick();
		DownloadInfo run = record("天天跑酷");
		// 128 * 1024 = 131072 bytes, so the download has made real progress but is not finished.
		Store.waitFor(() -> run.getProgress() > 128 * 1024);
	}

	private Activity openManager() {
		decor.findViewById(R.id.search_action_download).performClick();
		return Store.follow(DownLoadManagerActivity.class);
	}

	/**
	 * This looks at the child fragments of the screen's first top-level fragment and returns the
	 * first fragment's view of the given class, or null if none matches.
	 */
	static View page(Activity screen, Class<? extends Fragment> c) {
		for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0)
				.getChildFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return f.getView();
			}
		}
		return null;
	}

	@Test
	public void rowsExpandPauseResumeOpenDetailRemoveAndInstall() throws Exception {
		downloadTwo();
		Activity screen = openManager();
		View downloading = page(screen, DownloadingFragment.class);
		View row = row(downloading, "天天跑酷", R.id.item_download_expanding);
		View panel = row.findViewById(R.id.item_download_expanding);
		// Rows start collapsed, and the click shows the expanding panel.
		assertEquals(View.GONE, panel.getVisibility());
		row.performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		TextView label = (TextView) row.findViewById(R.id.item_download_text);
		waitText(label, "暂停");
		// The download button toggles between pausing and continuing, as shown by the label
		// changing each time.
		row.findViewById(R.id.item_download_download).performClick();
		waitText(label, "继续");
		row.findViewById(R.id.item_download_download).performClick();
		waitText(label, "暂停");

		row.findViewById(R.id.item_download_detail).performClick();
		Intent detail = shadowOf(app()).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("id"));
		row.findViewById(R.id.item_download_cancel).performClick();
		// Cancelling removes the record at once, with no wait.
		assertNull(record("天天跑酷"));
		// With no task left, the downloading page shows its empty hint, and Tank Wars appears on
		// the same page.
		Store.waitFor(() -> Store.find(downloading, "你当前没有下载任务哦，看看有没有喜欢的吧") != null
				&& Store.find(downloading, "Tank Wars") != null);

		((ViewGroup) screen.findViewById(R.id.manager_tab_pager_indicator)).getChildAt(1).performClick();
		View done = row(page(screen, DownloadedFragment.class), "星星消消乐", R.id.item_download_expanding);
		assertEquals("等待安装", ((TextView) done.findViewById(R.id.item_download_status)).getText().toString());
		done.findViewById(R.id.item_download_download).performClick();
		// The install intent points at the downloaded file as a file URI.
		assertEquals(Uri.fromFile(target("星星消消乐")), nextInstall().getData());

		// Removing keeps the whole file, so downloading the game again finishes from it.
		done.findViewById(R.id.item_download_cancel).performClick();
		assertNull(record("星星消消乐"));
		in(decor, "星星消消乐", R.id.item_grid_game_down).performClick();
		// The earlier file lets the fresh download reach SUCCESS without the delay applied to the
		// first run.
		Store.waitFor(() -> record("星星消消乐") != null && record("星星消消乐").getState() == HttpHandler.State.SUCCESS);
	}

	@Test
	public void pagesBuiltAgainKeepTwoTabsAndTheManagerOnlyTheirLists() throws Exception {
		FragmentManager fm = ((FragmentActivity) openManager()).getSupportFragmentManager();
		Fragment screen = fm.getFragments().get(0);
		// Detaching and reattaching rebuild the screen's views, and executePendingTransactions
		// applies each change at once.
		fm.beginTransaction().detach(screen).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(screen).commit();
		fm.executePendingTransactions();
		assertEquals(2, ((ViewPager) screen.getView().findViewById(R.id.manager_tab_pager)).getAdapter().getCount());
		Field lists = DownloadManager.class.getDeclaredField("mObservable");
		lists.setAccessible(true);
		// Two observers after the rebuild means the rebuilt lists did not register twice with the
		// manager.
		assertEquals(2, ((Observable) lists.get(manager)).countObservers());
	}

	@Test
	public void recordsSurviveARestartOfTheApp() throws Exception {
		// The service is built from the intent MainActivity started, then given one start command.
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
				shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
		downloadTwo();
		// Destroying the service and idling come before reading the progress, so the value kept is
		// the one left after shutdown.
		service.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		long progress = record("天天跑酷").getProgress();
		// Closing and resetting the store, then opening MainActivity again, stands in for an app
		// restart; the delay returns to 0 so the resumed download finishes quickly.
		Store.close();
		Store.reset();
		StoreServer.setApkDelayMillis(0);

		decor = Store.open(MainActivity.class, new Intent()).getWindow().getDecorView();
		Activity screen = openManager();
		View row = row(page(screen, DownloadingFragment.class), "天天跑酷", R.id.item_download_expanding);
		TextView label = (TextView) row.findViewById(R.id.item_download_text);
		// After the restart, the unfinished record shows the continue label and the same progress
		// it had before.
		assertEquals("继续", label.getText().toString());
		assertEquals(progress, ((ProgressBar) row.findViewById(R.id.item_download_progress)).getProgress());
		row(page(screen, DownloadedFragment.class), "星星消消乐", R.id.item_download_expanding);

		row.findViewById(R.id.item_download_download).performClick();
		View downloaded = page(screen, DownloadedFragment.class);
		Store.waitFor(() -> Store.find(downloaded, "天天跑酷") != null);
		// 1048576 bytes is 1 MiB, the full file after the resumed download completes.
		assertEquals(1048576, target("天天跑酷").length());
	}
}
