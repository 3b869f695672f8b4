/*
 * Wraps a screen in a search bar and manages two tagged fragments in its content area: "search"
 * for the history and suggestion page and "result" for a result list. Tapping the bar either opens
 * SearchActivity or, when setCanSearch(true), shows the edit box and adds the search fragment
 * here. Submitting a non-empty key through the search button or the keyboard's search action adds
 * a fresh result fragment. The back key peels these back off in order, result first, then search,
 * before the activity itself handles back. setContentView must run before setSearch, setMenu or
 * addFragment, since they use the views it looks up.
 */
package com.i2265.app.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.i2265.app.R;
import com.i2265.app.bean.SearchKeyBean;
import com.i2265.app.ui.activity.DownLoadManagerActivity;
import com.i2265.app.ui.activity.SearchActivity;
import com.i2265.app.ui.fragment.search.SearchFragment;
import com.i2265.app.ui.fragment.search.SearchResultFragment;
import com.mining.app.zxing.MipcaActivityCapture;

public class ActionBarSearchFragmentActivity extends
		BaseFragmentActivity {
	private ViewGroup mContentView;
	private EditText mEdit;
	private TextView mHint;
	private ActionBar mActionbar;
	/**
	 * False by default, so tapping the bar leaves this screen for SearchActivity unless a subclass
	 * turns in-place search on.
	 */
	private boolean mCanSearch;
	/**
	 * When true, the search fragment stays up and back never removes it, so back falls through to
	 * the activity once no result is shown.
	 */
	private boolean isShowHistoryAlways;
	/**
	 * The same view later becomes mActionbar.home, so setHomeClick replaces this finish listener.
	 */
	private View mBack;

	/**
	 * 是否可以直接在本页搜索
	 * 
	 * @param canSearch
	 */
	protected void setCanSearch(boolean canSearch) {
		this.mCanSearch = canSearch;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void setContentView() {
		setContentView(null);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The layout is first set directly, then inflated again and wrapped; the super call in
		// setContentView(View) replaces what is set here.
		super.setContentView(layoutResID);
		ViewGroup v = (ViewGroup) LayoutInflater.from(this).inflate(
				layoutResID, null);
		setContentView(v);
	}

	@Override
	public void setContentView(View view) {
		ViewGroup v = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.activity_search_actionbar, null);

		mEdit = (EditText) v.findViewById(R.id.search_edit);
		mHint = (TextView) v.findViewById(R.id.search_action_hint);

		mBack = v.findViewById(R.id.search_action_menu);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		v.findViewById(R.id.search_action_download).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								ActionBarSearchFragmentActivity.this,
								DownLoadManagerActivity.class);
						startActivity(intent);
					}
				});

		mContentView = (ViewGroup) v.findViewById(R.id.search_actionbar_content);
		v.findViewById(R.id.search_action_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!mCanSearch) {
							Intent intent = new Intent(
									ActionBarSearchFragmentActivity.this,
									SearchActivity.class);
							startActivity(intent);
						} else {
							mEdit.setVisibility(View.VISIBLE);
							mHint.setVisibility(View.GONE);
							mEdit.requestFocus();
							mActionbar.home.setImageResource(R.drawable.ic_back_padding);
							// The tag check keeps repeated taps from stacking several search
							// fragments.
							if (null == findFragmentBytag("search")) {
								addFragment(
										mContentView,
										new SearchFragment(),
										"search");
							}
						}
					}

				});

		v.findViewById(R.id.search_action_do).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// While the edit box is hidden the hint is showing instead and there is
						// nothing typed, so the button does nothing.
						if (mEdit.getVisibility() == View.VISIBLE) {
							String key = mEdit.getText().toString();
							doSearch(key);
						}
					}
				});

		v.findViewById(R.id.search_action_ewm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ActionBarSearchFragmentActivity.this,
								MipcaActivityCapture.class);
						// CLEAR_TOP makes the scanner reuse an existing instance in the task,
						// dropping activities above it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});

		if (view != null) {
			mContentView.addView(view);
		}

		mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) mEdit.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(ActionBarSearchFragmentActivity.this
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					String key = mEdit.getText().toString();
					doSearch(key);
				}
				// Returning false lets the editor continue its default handling after the search
				// has started.
				return false;
			}

		});
		// This hook receives this class's own ActionBar, which exposes only home, not the richer
		// bar of BaseFragmentActivity.
		onInitActionBar(initActionBar(v));
		super.setContentView(v);
	}

	protected void addFragment(Fragment fragment) {
		this.addFragment(mContentView, fragment);
	}

	/**
	 * 是否显示菜单
	 * 
	 * @param isShow
	 */
	protected void setMenu(boolean isShow) {
		if (isShow)
			mActionbar.home.setVisibility(View.VISIBLE);
		else
			mActionbar.home.setVisibility(View.GONE);
	}

	/**
	 * 是否在没有打开过搜索页面之前就显示搜索历史界面
	 * 
	 * @param isShow
	 */
	protected void setSearch(boolean isShow) {
		isShowHistoryAlways = isShow;

		// Passing false only records the flag; it does not hide an edit box or fragment already
		// shown.
		if (isShowHistoryAlways) {
			mEdit.setVisibility(View.VISIBLE);
			mHint.setVisibility(View.GONE);
			mEdit.requestFocus();
			if (null == findFragmentBytag("search")) {
				addFragment(mContentView, new SearchFragment(), "search");
			}

		}
	}

	/**
	 * 关闭搜索结果或搜索页面
	 * 
	 * @return 是否已处理
	 */

	protected boolean setSearchDismiss() {
		boolean isReturnHere;
		// A visible result page is closed first, leaving the search page and edit box as they are,
		// so one back press undoes one step.
		Fragment searchResultFragment = findFragmentBytag("result");
		if (searchResultFragment != null) {
			removeFragment(searchResultFragment);
			isReturnHere = true;
		} else {
			Fragment searchFragment = findFragmentBytag("search");
			// The keyboard is hidden whenever there is no result page, even if nothing else is
			// closed.
			if (null != getCurrentFocus()) {
				IBinder windowToken = getCurrentFocus().getWindowToken();
				hideSoftInput(windowToken);
			}

			// With isShowHistoryAlways the search page is kept and false is returned, so the back
			// press goes on to the activity.
			if (searchFragment != null && !isShowHistoryAlways) {
				removeFragment(searchFragment);
				mEdit.setVisibility(View.GONE);
				mHint.setVisibility(View.VISIBLE);
				isReturnHere = true;
			} else {
				isReturnHere = false;
			}
		}
		return isReturnHere;
	}

	protected void onInitActionBar(ActionBar actionbar) {

	}

	private ActionBar initActionBar(View v) {
		mActionbar = new ActionBar();
		mActionbar.home = (ImageView) v.findViewById(R.id.search_action_menu);
		return mActionbar;
	}

	private void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 搜索
	 */
	public void doSearch(String key) {
		// Both null and the empty string show the prompt toast; a key of only spaces still
		// searches.
		if (key != null && !"".equals(key)) {
			SearchResultFragment resultFragment = new SearchResultFragment();
			Bundle argument = new Bundle();
			argument.putString("key", key);
			resultFragment.setArguments(argument);

			SearchKeyBean search = new SearchKeyBean();
			search.setTime(System.currentTimeMillis());
			// isUnique drops any previous result fragment with the same tag first, so only the
			// latest search remains.
			addFragment(mContentView, resultFragment,
					"result", true);

			// Writes the key back into the box so it matches the search shown, such as after a tap
			// from the history page.
			mEdit.setText("" + key);
		} else {
			this.makeToastShort("请输入关键字");
		}

	}

	public class ActionBar {
		ImageView home;

		/**
		 * 设置home的监听器
		 * 
		 * @param l
		 */
		public void setHomeClick(View.OnClickListener l) {
			if (home != null) {
				home.setOnClickListener(l);
			}
		}

	}

	/**
	 * Only the key-down half of back is checked; when setSearchDismiss closed something the event
	 * is consumed and the activity stays open.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (setSearchDismiss()) {
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
