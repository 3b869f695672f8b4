/*
 * Captures the intent that a click on MainActivity's search bar starts, builds SearchActivity from
 * it while Store serves, and waits until the hot-key view has children. Tests type or pick a
 * keyword and search with the action button, the IME action or a hot key. They then wait for
 * result texts or toasts. HOTKEYS is the full set any shown keyword must belong to. After each
 * test the search controller is paused, stopped and destroyed first, then the main one.
 */
package com.i2265.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.i2265.app.ui.activity.DownLoadManagerActivity;
import com.i2265.app.ui.activity.MainActivity;
import com.i2265.app.ui.activity.SearchActivity;

import java.util.Arrays;
import java.util.HashSet;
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

/** Job 6: search from the main screen's search bar against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * 25 keywords in all. The page shows 20 distinct keywords at a time.
	 */
	private static final List<String> HOTKEYS = Arrays.asList("跑酷", "三国", "赛车", "消除", "tank", "仙侠", "篮球",
			"足球", "数独", "僵尸", "忍者", "魔法", "传说", "宝石", "弓箭", "连连看", "播放器", "音乐", "清理", "文件", "省电",
			"聊天", "天气", "记账", "地图");
	private ActivityController<MainActivity> main;
	private ActivityController<SearchActivity> search;
	private View decor;
	private ViewGroup keys;
	private EditText edit;

	@Before
	public void setUp() throws Exception {
		Store.start();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.search_action_layout).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		// Passing the captured intent starts SearchActivity the same way the search bar's click
		// asked for it.
		search = Robolectric.buildActivity(SearchActivity.class, intent).setup();
		decor = search.get().getWindow().getDecorView();
		keys = (ViewGroup) decor.findViewById(R.id.fragment_search_autoLineView);
		edit = (EditText) decor.findViewById(R.id.search_edit);
		Store.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return keys.getChildCount() > 0;
			}
		});
	}

	@After
	public void tearDown() {
		search.pause().stop().destroy();
		main.pause().stop().destroy();
	}

	@Test
	public void searchPageShowsHotKeywordsChangeReshufflesDownloadIconOpensManager() {
		List<String> shown = Store.texts(keys);
		// A set of size 20 means twenty distinct keywords are shown.
		assertEquals(20, new HashSet<String>(shown).size());
		assertTrue(HOTKEYS.containsAll(shown));
		decor.findViewById(R.id.fragment_search_change).performClick();
		List<String> changed = Store.texts(keys);
		assertEquals(20, new HashSet<String>(changed).size());
		assertTrue(HOTKEYS.containsAll(changed));
		// List equality depends on order, so a batch of the same twenty keywords in a new order
		// also passes.
		assertNotEquals(shown, changed);

		decor.findViewById(R.id.search_action_download).performClick();
		assertEquals(DownLoadManagerActivity.class.getName(),
				shadowOf(search.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void typedKeywordListsMatchesAndPagesToTheEnd() throws Exception {
		edit.setText("跑酷");
		decor.findViewById(R.id.search_action_do).performClick();
		waitText("忍者跑酷");
		assertTrue(Store.texts(decor).contains("天天跑酷"));
		final ListView list = (ListView) decor.findViewById(R.id.fragment_listview);
		// Two matches. Footer views are subtracted from the count.
		assertEquals(2, list.getCount() - list.getFooterViewsCount());
		// the footer asks for page 1, which the store answers "no more"; then the app stops asking
		list.getChildAt(list.getChildCount() - 1).performClick();
		waitToast("没有更多数据了");
		assertEquals(2, list.getCount() - list.getFooterViewsCount());
		// A second click on the footer must give the second toast, 已经没有更多数据了.
		list.getChildAt(list.getChildCount() - 1).performClick();
		waitToast("已经没有更多数据了");
	}

	@Test
	public void imeActionAndHotKeywordSearchThenBackClosesResultsFirst() throws Exception {
		shadowOf(search.get()).setCurrentFocus(edit);
		// The upper-case keyword TANK must still find Tank Wars.
		edit.setText("TANK");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitText("Tank Wars");

		// Clicks change until 三国 is among the shown keys. The loop only ends once a batch includes
		// it.
		while (!Store.texts(keys).contains("三国")) {
			decor.findViewById(R.id.fragment_search_change).performClick();
		}
		// Assumes each child shows one text, so the keyword's index in the texts is also the index
		// of its child view.
		keys.getChildAt(Store.texts(keys).indexOf("三国")).performClick();
		waitText("三国英雄传");
		assertEquals("三国", edit.getText().toString());
		assertFalse(Store.texts(decor).contains("Tank Wars"));

		// The first back must close the results and bring back the 换一批 page without finishing the
		// activity. Only the second back finishes it.
		back();
		assertFalse(Store.texts(decor).contains("三国英雄传"));
		assertTrue(Store.texts(decor).contains("换一批"));
		assertFalse(search.get().isFinishing());
		back();
		assertTrue(search.get().isFinishing());
	}

	@Test
	public void noMatchShowsHintWithKeywordAndRecommendedGames() throws Exception {
		edit.setText("zzz");
		decor.findViewById(R.id.search_action_do).performClick();
		waitText("亲没有找到你想要的  'zzz' 换个关键字试试吧");
		waitText("天天跑酷");
	}

	@Test
	public void emptyKeywordToasts() throws Exception {
		decor.findViewById(R.id.search_action_do).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		// Idling the main looper runs any pending fragment transaction before the check that no
		// result fragment exists.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(search.get().getSupportFragmentManager().findFragmentByTag("result") == null);
	}

	private void back() throws Exception {
		// Sends the key down, then the key up, as a real press does. Idling the looper then lets
		// posted work run before the caller asserts.
		search.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		search.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitText(final String text) throws Exception {
		Store.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Store.texts(decor).contains(text);
			}
		});
	}

	private void waitToast(final String text) throws Exception {
		Store.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
