/*
 * Robolectric tests of DetailActivity, which reach it either through MainActivity's home grid via
 * openFromMain or by opening it directly with an "id" extra through Store.open. setUp starts and
 * resets the store and tearDown closes it. Asynchronous results are awaited by polling
 * Store.waitFor, while tap also advances the main looper by a second. Started activities are read
 * back from the shadow's intent queue and opened with Store.open or Store.follow. Counts given to
 * waitForCount leave out the footer row, which the helper adds back.
 */
package com.i2265.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.i2265.app.ui.HorizontalListView;
import com.i2265.app.ui.activity.DetailActivity;
import com.i2265.app.ui.activity.MainActivity;
import com.i2265.app.ui.activity.PhotoViewerActivity;
import com.i2265.app.ui.custom.SwipeLayout;
import com.i2265.app.ui.custom.TagView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 7: a game's detail opened from a home grid cell, its three tabs, and the failure paths. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	@Before
	public void setUp() throws Exception {
		Store.start();
		Store.reset();
	}

	@After
	public void tearDown() {
		Store.close();
	}

	@Test
	public void introTabShowsTheGamesFacts() throws Exception {
		View root = openFromMain().getWindow().getDecorView();
		List<String> texts = Store.texts(root);
		// Each fact must be the whole text of some view, because contains is matched against the
		// list of view texts.
		for (String s : new String[] { "版本 : 1.2.0", "时间 : 2015-03-12", "语言 : 中文", "系统 : Android 2.3以上", "作者 : 晨光工作室", "分类 : 动作冒险" }) {
			// The failure message includes every text collected, so a mismatch shows what was on
			// screen.
			assertTrue(s + " in " + texts, texts.contains(s));
		}
		assertEquals("下载", ((TextView) root.findViewById(R.id.fragment_detail_download)).getText().toString());
		assertEquals(4.5f, ((RatingBar) root.findViewById(R.id.detail_rating)).getRating(), 0);
		TagView tags = (TagView) root.findViewById(R.id.detail_tagview);
		assertEquals(3, tags.getChildCount());
		assertEquals("跑酷", ((TextView) tags.getChildAt(0)).getText().toString());
		TextView intro = (TextView) root.findViewById(R.id.detail_intro);
		assertTrue(intro.getText().toString().contains("简单爽快"));
		assertEquals(5, intro.getMaxLines());
		// The more control toggles the intro between five lines and Integer.MAX_VALUE, so two
		// clicks bring it back to five.
		root.findViewById(R.id.detail_intro_more).performClick();
		assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
		root.findViewById(R.id.detail_intro_more).performClick();
		assertEquals(5, intro.getMaxLines());
		// The detail shows three screenshots in the strip, while the grid adapter holds four other
		// games.
		assertEquals(3, ((HorizontalListView) root.findViewById(R.id.detail_hori_listview)).getChildCount());
		assertEquals(4, ((GridView) root.findViewById(R.id.detail_grid)).getAdapter().getCount());
	}

	@Test
	public void screenshotsOtherDownloadsShareAndHome() throws Exception {
		final Activity detail = openFromMain();
		View root = detail.getWindow().getDecorView();
		HorizontalListView strip = (HorizontalListView) root.findViewById(R.id.detail_hori_listview);
		// Tapping 10 px inside the second child's left edge picks screenshot index 1, which the
		// viewer must open at.
		tap(strip, strip.getChildAt(1).getLeft() + 10);
		final Activity viewer = Store.follow(PhotoViewerActivity.class);
		final ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewer_pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(3, pager.getAdapter().getCount());
		// The pager jumps without smooth scrolling, and the wait below lasts until it is laid out
		// and the page under scrollX has its image.
		pager.setCurrentItem(2, false);
		Store.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getWidth() > 0 && currentPhoto(pager) != null && currentPhoto(pager).getDrawable() != null;
			}
		});
		// A tap on the shown photo finishes the viewer.
		tap(currentPhoto(pager), 10);
		Store.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return viewer.isFinishing();
			}
		});

		GridView others = (GridView) root.findViewById(R.id.detail_grid);
		// The first grid item leads to game 102, and its detail is checked by title in a second
		// activity.
		others.performItemClick(others.getChildAt(0), 0, 0);
		Intent other = shadowOf(detail).getNextStartedActivity();
		assertEquals("102", other.getStringExtra("id"));
		Activity second = Store.open(DetailActivity.class, other);
		waitForTitle(second, "神殿逃亡");

		root.findViewById(R.id.fragment_detail_share).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The share text is the title, a newline, a label and the apk URL with the name
		// percent-encoded.
		assertEquals("天天跑酷\n下载地址：http://www.appsite.example/apk/%E5%A4%A9%E5%A4%A9%E8%B7%91%E9%85%B7.apk",
				send.getStringExtra(Intent.EXTRA_TEXT));

		root.findViewById(R.id.fragment_detail_tohome).performClick();
		Intent home = shadowOf(detail).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// This is an exact equality, so the home intent carries FLAG_ACTIVITY_CLEAR_TOP and no
		// other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
	}

	@Test
	public void commentsListPagePostAndRefuseEmpty() throws Exception {
		final View root = openFromMain().getWindow().getDecorView();
		clickText(root, "评论");
		final ListView list = (ListView) root.findViewById(R.id.fragment_comment_list);
		waitForCount(list, 10);
		assertTrue(Store.texts(list).contains("12楼"));
		// the footer row loads the next page
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitForCount(list, 12);

		EditText edit = (EditText) root.findViewById(R.id.fragment_comment_edt);
		// A text of blank spaces is refused with a toast and nothing is posted.
		edit.setText("  ");
		root.findViewById(R.id.fragment_comment_commit).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		edit.setText("很好玩的跑酷");
		root.findViewById(R.id.fragment_comment_commit).performClick();
		Store.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Store.texts(list).contains("很好玩的跑酷");
			}
		});
		// The new comment is numbered 13, one past the twelve already listed.
		assertTrue(Store.texts(list).contains("13楼"));
	}

	@Test
	public void versionsTabListsTheVersions() throws Exception {
		View root = openFromMain().getWindow().getDecorView();
		clickText(root, "历史版本");
		waitForText(root, "天天跑酷 1.1.0");
		assertTrue(Store.texts(root).contains("天天跑酷 1.0.0"));
	}

	@Test
	public void gameWithoutScreenshotsCommentsOrVersionsShowsTheHints() throws Exception {
		Activity detail = Store.open(DetailActivity.class, new Intent().putExtra("id", "102"));
		View root = detail.getWindow().getDecorView();
		waitForTitle(detail, "神殿逃亡");
		// Game 102 has no screenshots, so the strip has no children.
		assertEquals(0, ((HorizontalListView) root.findViewById(R.id.detail_hori_listview)).getChildCount());
		assertEquals("下载", ((TextView) root.findViewById(R.id.fragment_detail_download)).getText().toString());
		clickText(root, "评论");
		waitForText(root, "还没有评论哦　还不快来抢沙发");
		// the empty list is at its top, so a drag down on it pulls the refresh head out
		SwipeLayout swipe = (SwipeLayout) root.findViewById(R.id.fragment_comment_swipe);
		long t = SystemClock.uptimeMillis();
		// One DOWN at y 20, then five moves of 40 px each, bring the finger to y 220; a negative
		// scrollY means the head is pulled into view above the list.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int i = 1; i <= 5; i++) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, 20 + i * 40, 0));
		}
		assertTrue(swipe.getScrollY() < 0);
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 220, 0));
		clickText(root, "历史版本");
		waitForText(root, "没有找到相关内容");
	}

	@Test
	public void repliesThatComeAfterTheScreenClosedAreDropped() throws Exception {
		Store.open(DetailActivity.class, new Intent().putExtra("id", "101"));
		Store.close();
		// This waits one real second after the close, so any reply still in flight for 101 arrives
		// with no screen open.
		final long end = System.currentTimeMillis() + 1000;
		Store.waitFor(() -> System.currentTimeMillis() > end);
		// a comment saved, then the list it reloads
		Activity detail = Store.open(DetailActivity.class, new Intent().putExtra("id", "105"));
		View root = detail.getWindow().getDecorView();
		waitForTitle(detail, "三国英雄传");
		clickText(root, "评论");
		ListView list = (ListView) root.findViewById(R.id.fragment_comment_list);
		// waitForCount(list, 1) means two adapter items: the existing comment and the footer.
		waitForCount(list, 1);
		((EditText) root.findViewById(R.id.fragment_comment_edt)).setText("好");
		root.findViewById(R.id.fragment_comment_commit).performClick();
		// The store is closed right after the commit, and the list is still expected to reach two
		// comments plus the footer.
		Store.close();
		waitForCount(list, 2);
	}

	@Test
	public void failedDetailLoadShowsRetry() throws Exception {
		// The store is unreachable before the detail opens, so its first load fails and the retry
		// view shows.
		Store.unreachable();
		Activity detail = Store.open(DetailActivity.class, new Intent().putExtra("id", "101"));
		final View retry = detail.findViewById(R.id.fragment_base_none);
		Store.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return retry.isShown();
			}
		});
		Store.start();
		retry.performClick();
		waitForTitle(detail, "天天跑酷");
	}

	/** MainActivity's home grid, a tap on 天天跑酷's cell, then the detail it starts. */
	private Activity openFromMain() throws Exception {
		Activity main = Store.open(MainActivity.class, null);
		View decor = main.getWindow().getDecorView();
		waitForText(decor, "天天跑酷");
		View cell = Store.find(decor, "天天跑酷");
		// This climbs from the title text to the first ancestor with a click listener, which is
		// the grid cell.
		while (!cell.hasOnClickListeners()) {
			cell = (View) cell.getParent();
		}
		cell.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The cell for the first home title starts a detail with id 101.
		assertEquals("101", intent.getStringExtra("id"));
		Activity detail = Store.open(DetailActivity.class, intent);
		waitForTitle(detail, "天天跑酷");
		return detail;
	}

	private static ImageView currentPhoto(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The page whose left edge equals the pager's scrollX is the one in view; with a width
			// of 320, item 2 sits at left 640 when scrollX is 640.
			if (page.getLeft() == pager.getScrollX()) {
				return (ImageView) page;
			}
		}
		return null;
	}

	private static void tap(View v, float x) {
		long t = SystemClock.uptimeMillis();
		// y stays at 10, and a DOWN and UP 50 ms apart at the same point form a tap; the
		// one-second idle lets the click and any resulting activity start run.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void waitForTitle(Activity a, final String title) throws Exception {
		final TextView t = (TextView) a.findViewById(R.id.detail_title);
		Store.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// isShown keeps a title that has been set but not yet displayed from ending the
				// wait too early.
				return t.isShown() && title.equals(t.getText().toString());
			}
		});
	}

	private static void waitForText(final View root, final String text) throws Exception {
		Store.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Store.texts(root).contains(text);
			}
		});
	}

	private static void waitForCount(final AdapterView<?> list, final int count) throws Exception {
		Store.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is null before the first load, and the expected count adds one for
				// the footer row.
				return list.getAdapter() != null && list.getAdapter().getCount() == count + 1;
			}
		});
	}

	private static void clickText(View root, String text) {
		Store.find(root, text).performClick();
		// Idling lets the click on a tab label switch the page before the caller looks for its
		// views.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
