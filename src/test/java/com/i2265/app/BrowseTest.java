/*
 * Robolectric tests that launch MainActivity and drive it through view clicks, key events and
 * synthetic finger drags, then poll Store.waitFor until the screen shows the expected titles,
 * counts or toasts. open builds the activity and has to run in each test, because tearDown
 * destroys the controller it stores; setUp only starts the store and sets touch mode. Navigation
 * goes through show, which clicks a bottom tab, idles the main looper, finds the visible tab
 * fragment, clicks one label of its PagerTabScroller and waits on that page's titles. The tree
 * walkers find, first and titles search depth-first from a root, so the first match in layout
 * order wins.
 */
package com.i2265.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.i2265.app.http.download.DownloadService;
import com.i2265.app.ui.activity.ClassicMoreActivity;
import com.i2265.app.ui.activity.DetailActivity;
import com.i2265.app.ui.activity.MainActivity;
import com.i2265.app.ui.base.BasePagerSrollIndicatorFragment;
import com.i2265.app.ui.custom.PagerTabScroller;
import com.i2265.app.ui.custom.SwipeLayout;
import com.i2265.app.ui.custom.SwipeRefreshBar;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

/** Jobs 1-5: browsing from MainActivity against the store stand-in, tapped and dragged as a user would. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	/**
	 * This is set by open and dereferenced by tearDown, so a test that never calls open fails in
	 * tearDown with a NullPointerException.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// aFailedFirstLoadShowsTheRetryViewThatLoadsAgain switches the store to unreachable after
		// this call and starts it again later.
		Store.start();
		// A finger on the screen puts the window in touch mode, where lists keep no selection.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
	}

	@After
	public void tearDown() {
		// The controller is walked down through pause, stop and destroy in lifecycle order.
		controller.pause().stop().destroy();
	}

	private void open() {
		// setup() runs create, start, resume and makes the window visible, so the first page can
		// start loading at once.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	private static void idle() {
		// Running the queued main-looper tasks lets clicks that post work, such as fragment
		// switches, take effect before the next lookup.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The bottom tab's page that shows. */
	private BasePagerSrollIndicatorFragment tab() {
		for (int i = 1; i <= 5; i++) {
			Fragment f = main.getSupportFragmentManager().findFragmentByTag("main_tab" + i);
			if (f != null && f.isVisible()) {
				return (BasePagerSrollIndicatorFragment) f;
			}
		}
		return null;
	}

	/** Taps bottom tab `tab`, then its pager tab `page`, and waits until that page's list starts with titles. */
	private View show(int tab, int page, String... titles) throws Exception {
		((ViewGroup) main.findViewById(R.id.main_bottom_tab)).getChildAt(tab).performClick();
		// Without this idle, the tab switch has not yet taken effect and tab() could return the
		// previous page or null.
		idle();
		BasePagerSrollIndicatorFragment pager = tab();
		// The page index is a child index of the first PagerTabScroller found depth-first inside
		// the tab fragment's view.
		View label = first(pager.getView(), PagerTabScroller.class).getChildAt(page);
		label.performClick();
		assertTrue(label.isSelected());
		// This checks that the label click moved the pager, not just the label's selected state.
		assertEquals(page, pager.getCurrentItem());
		View v = pager.getItem(page).getView();
		waitTitles(v, titles);
		return v;
	}

	private static void waitTitles(final View v, String... titles) throws Exception {
		final List<String> want = Arrays.asList(titles);
		Store.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<String> got = titles(v);
				// Only the leading rows are compared and order matters: shown titles [a, b, c]
				// satisfy a wanted [a, b], but [b, a] do not.
				return got.size() >= want.size() && got.subList(0, want.size()).equals(want);
			}
		});
	}

	/** Shown game titles of list rows, grid cells and category tiles, in layout order. */
	private static List<String> titles(View root) {
		List<String> out = new ArrayList<String>();
		// Hidden views with these ids, such as rows no longer on screen, are dropped by the
		// isShown check below.
		for (View v : find(root, R.id.item_game_title, R.id.item_grid_game_title, R.id.classic_item_name)) {
			if (v.isShown()) {
				out.add(((TextView) v).getText().toString());
			}
		}
		return out;
	}

	/**
	 * This is a preorder walk that adds a view once for each listed id it matches, and the root is
	 * included.
	 */
	private static List<View> find(View v, int... ids) {
		List<View> out = new ArrayList<View>();
		for (int id : ids) {
			if (v.getId() == id) {
				out.add(v);
			}
		}
		// The instanceof test in the loop condition ends the recursion at leaf views.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.addAll(find(((ViewGroup) v).getChildAt(i), ids));
		}
		return out;
	}

	/**
	 * This returns the root itself when it matches, else the first match found depth-first, or
	 * null.
	 */
	private static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = first(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static AdapterView<?> list(View page) {
		return first(page, AdapterView.class);
	}

	/** The game id of the DetailActivity the last tap started. */
	private String openedDetail() {
		// getNextStartedActivity removes the intent from the queue, so each call checks the next
		// start; if nothing was started, next is null and the assertion line throws.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("id");
	}

	/** A finger drag on the screen from y0 to y1 (window pixels), then the release settling. */
	private void drag(int y0, int y1) {
		// The x coordinate stays at 160, and ten moves 16 ms apart split the distance evenly;
		// drag(380, 130) moves through 355, 330 and so on down to 130.
		long t = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, y0, 0));
		for (int i = 1; i <= 10; i++) {
			main.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 160, y0 + (y1 - y0) * i / 10, 0));
		}
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 160, y1, 0));
		// Advancing the clock by a second lets the fling and any bar animation that follows the
		// release finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Drags the list up to its end; returns the "load more" bar under it. */
	private View end(View page) {
		AdapterView<?> list = list(page);
		// Up to eight drags are made, stopping once the list's last child is the SwipeRefreshBar;
		// if it never shows, whatever last child remains is returned.
		for (int i = 0; i < 8 && !(list.getChildAt(list.getChildCount() - 1) instanceof SwipeRefreshBar); i++) {
			drag(380, 130);
		}
		return list.getChildAt(list.getChildCount() - 1);
	}

	/** Drags the list down to its top, then pulls the refresh head out past its height. */
	private void pullDown(View page) {
		SwipeLayout swipe = first(page, SwipeLayout.class);
		// After the list reaches its top, the extra drag below pulls the head out, because at the
		// top the downward drag moves the head instead of scrolling the list.
		for (int i = 0; i < 8 && !swipe.isFirstVisibleItem(); i++) {
			drag(130, 380);
		}
		drag(130, 380);
	}

	private static void waitCount(final View page, final int count) throws Exception {
		Store.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getCount includes header and footer items; for example, 1 + 12 + 1 in the home
				// test is the banner header, twelve games and the load-more bar.
				return list(page).getCount() == count;
			}
		});
	}

	@Test
	public void bottomTabsSwitchPagesEachWithItsPagerTabs() throws Exception {
		open();
		// Labels are listed for the first four bottom tabs only; the check below skips the fifth
		// tab.
		String[][] labels = { { "推荐", "精选", "必备", "首发" }, { "热门", "网游", "单机", "破解", "榜单" },
				{ "推荐", "必备", "破解", "榜单" }, { "游戏分类", "应用分类" } };
		ViewGroup bottom = (ViewGroup) main.findViewById(R.id.main_bottom_tab);
		// Walking from the last tab back to the first makes each click a real switch and leaves
		// the home tab showing at the end.
		for (int i = 4; i >= 0; i--) {
			bottom.getChildAt(i).performClick();
			idle();
			assertTrue(bottom.getChildAt(i).isSelected());
			for (int j = 1; j <= 5; j++) {
				Fragment f = main.getSupportFragmentManager().findFragmentByTag("main_tab" + j);
				// Exactly one fragment, the one tagged main_tab(i+1), may be visible after each
				// switch.
				assertEquals(i + 1 == j, f != null && f.isVisible());
			}
			if (i < 4) {
				assertEquals(Arrays.asList(labels[i]), Store.texts(first(tab().getView(), PagerTabScroller.class)));
			}
		}
	}

	@Test
	public void homeTabShowsBannersOverItsGridThatPagesAndItsLists() throws Exception {
		open();
		View grid = show(0, 0, "天天跑酷", "Tank Wars", "三国英雄传", "星星消消乐");
		final ViewPager banners = (ViewPager) grid.findViewById(R.id.listheader_pager);
		Store.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return banners.getChildCount() > 0;
			}
		});
		// The banner adapter holds three banners, even though the pager may have fewer child
		// views.
		assertEquals(3, banners.getAdapter().getCount());
		// Child 0 is the first page the pager created after layout, and its click starts the
		// detail for that banner's id.
		banners.getChildAt(0).performClick();
		assertEquals("101", openedDetail());
		((View) find(grid, R.id.item_grid_game_title).get(1).getParent()).performClick();
		assertEquals("103", openedDetail());
		end(grid).performClick();
		// The bar click loaded a second page: the banner header, twelve games and the bar make 14
		// items.
		waitCount(grid, 1 + 12 + 1);
		assertTrue(titles(grid).contains("天气通"));
		show(0, 1, "神殿逃亡", "忍者跑酷", "水果连连看");
		show(0, 2, "手机清理大师", "文件管理器", "聊天宝");
		show(0, 3, "数独大师", "足球经理", "弓箭手大作战");
	}

	@Test
	public void gameTabShowsItsListsAndRankedRowsThatOpenTheirGame() throws Exception {
		open();
		show(1, 0, "天天跑酷", "Tank Wars", "三国英雄传");
		show(1, 1, "三国英雄传", "仙侠奇缘", "剑与魔法");
		show(1, 2, "天天跑酷", "神殿逃亡", "忍者跑酷");
		show(1, 3, "Tank Wars", "街头篮球", "僵尸围城");
		final View row = list(show(1, 4, "天天跑酷", "神殿逃亡", "Tank Wars")).getChildAt(0);
		// These are the row's texts in layout order: rank, title, size, tags, then the download
		// button.
		assertEquals(Arrays.asList("1", "天天跑酷", "1.00 MB", "跑酷", "休闲", "单机", "下载"), Store.texts(row));
		assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.item_game_rating)).getRating(), 0f);
		Store.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Picasso's own drawable: the icon came from the store, not the error image.
				return ((ImageView) row.findViewById(R.id.item_game_icon)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
			}
		});
		row.performClick();
		assertEquals("101", openedDetail());
	}

	@Test
	public void appTabShowsItsGridListsAndRankedList() throws Exception {
		open();
		show(2, 0, "影音播放器", "短视频大全", "手机清理大师");
		show(2, 1, "手机清理大师", "文件管理器", "省电助手");
		show(2, 2, "音乐随身听", "省电助手");
		View rank = show(2, 3, "影音播放器", "音乐随身听", "短视频大全");
		// The rank view on the third row shows 3, so ranks count from 1.
		assertEquals("3", ((TextView) list(rank).getChildAt(2).findViewById(R.id.item_game_rank)).getText().toString());
	}

	@Test
	public void classicTabShowsCategoriesWithEightGamesAndMoreListsTheCategory() throws Exception {
		open();
		View games = show(3, 0, "天天跑酷", "神殿逃亡", "Tank Wars", "忍者跑酷", "弓箭手大作战", "僵尸围城", "火柴人格斗", "机甲风暴",
				"星星消消乐");
		View row = list(games).getChildAt(0);
		assertEquals("动作冒险", ((TextView) row.findViewById(R.id.item_classic_title)).getText().toString());
		((View) find(row, R.id.classic_item_name).get(2).getParent()).performClick();
		assertEquals("103", openedDetail());
		row.findViewById(R.id.item_classic_more).performClick();
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(ClassicMoreActivity.class.getName(), more.getComponent().getClassName());
		// The captured intent is used to build ClassicMoreActivity by hand, because the shadow
		// only records the start.
		ActivityController<ClassicMoreActivity> c = Robolectric.buildActivity(ClassicMoreActivity.class, more).setup();
		try {
			View decor = c.get().getWindow().getDecorView();
			assertTrue(Store.texts(decor).contains("动作冒险"));
			// Nine games plus the load-more bar make 10 items.
			waitCount(decor, 9 + 1);
			waitTitles(decor, "天天跑酷", "神殿逃亡");
		} finally {
			// finally tears the second activity down even when an assertion above fails.
			c.pause().stop().destroy();
		}
		show(3, 1, "影音播放器", "音乐随身听", "短视频大全", "手机清理大师");
	}

	@Test
	public void pullUpPagesUntilTheEndAndPullDownRefreshes() throws Exception {
		open();
		View page = show(1, 4, "天天跑酷");
		// The first page holds 10 rows plus the bar; one more page brings it to 12 rows plus the
		// bar.
		waitCount(page, 10 + 1);
		end(page).performClick();
		waitCount(page, 12 + 1);
		View bar = end(page);
		// The row just before the bar is the twelfth and last one, so its rank text reads 12.
		View last = list(page).getChildAt(list(page).getChildCount() - 2);
		assertEquals(Arrays.asList("12", "Moto Racer"), Store.texts(last).subList(0, 2));
		bar.performClick();
		// This click asks for a page that does not exist, and the resulting toast arrives
		// asynchronously.
		Store.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "没有更多数据了".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After that, a further click toasts at once without a request, and the bar's text
		// changes.
		bar.performClick();
		assertEquals("已经没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("没有了"), Store.texts(bar));
		// The pull-down refresh reloads from the first page, so the count drops back to 10 plus
		// the bar.
		pullDown(page);
		waitCount(page, 10 + 1);
	}

	@Test
	public void aHeadSetOnTheSwipeLayoutLeavesTheListItsScrollView() {
		open();
		// Right after open, the visible tab is home, and item 0 is its first pager page.
		SwipeLayout swipe = first(tab().getItem(0).getView(), SwipeLayout.class);
		View list = swipe.getScrollView();
		swipe.setHeadView(new SwipeRefreshBar(main));
		assertSame(list, swipe.getScrollView());
	}

	@Test
	public void aFailedFirstLoadShowsTheRetryViewThatLoadsAgain() throws Exception {
		// The store is unreachable before open, so the very first load of the page fails.
		Store.unreachable();
		open();
		final View page = tab().getItem(0).getView();
		final View retry = page.findViewById(R.id.fragment_base_none);
		Store.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return retry.isShown();
			}
		});
		assertTrue(Store.texts(page).contains("加载失败，点击重试"));
		// The store is started again before the retry click, so the reload can succeed.
		Store.start();
		retry.performClick();
		waitTitles(page, "天天跑酷");
	}

	@Test
	public void backOnceToastsPressAgainAndArmsTheExitButMovesTheTaskBackWhileDownloading() throws Exception {
		// The static DOWNLOAD_MANAGER field is nulled through reflection before the activity
		// opens, so this test does not start with a manager left by an earlier test.
		Field manager = DownloadService.class.getDeclaredField("DOWNLOAD_MANAGER");
		manager.setAccessible(true);
		manager.set(null, null);
		open();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// A second press would call System.exit: the armed flag is as far as a test goes.
		Field armed = MainActivity.class.getDeclaredField("isExit");
		armed.setAccessible(true);
		assertTrue((Boolean) armed.get(main));
		// Adding a download under game id 106 gives the second back press an active download to
		// find.
		DownloadService.getDownloadManager(main).addNewDownload("http://www.appsite.example/apk/star_pop.apk",
				"星星消消乐", main.getCacheDir() + "/star_pop.apk", null, "106", true, false, null);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(main).isTaskMovedToBack());
		// The download is stopped before the test ends, so it does not keep running into later
		// tests.
		DownloadService.getDownloadManager(main).stopAllDownload();
	}
}
