/*
 * Main screen: a bottom tab bar switches among five tab fragments inside one FrameLayout. Each
 * tab's fragment is created on its first selection and added under its own tag, then found by that
 * tag afterwards. Selecting a tab shows its fragment and hides the previously shown one, so tabs
 * keep their state. The fragment manager, the tab fragments and the last shown fragment live in
 * static fields that onDestroy clears. Start-up optionally enables push, forces an update check
 * and selects the tab named by the "main_tab" extra. Unless downloads are running, exiting takes
 * two Back presses within three seconds.
 */
package com.i2265.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.i2265.app.R;
import com.i2265.app.http.download.DownloadInfo;
import com.i2265.app.http.download.DownloadService;
import com.i2265.app.setting.AppSettingManager;
import com.i2265.app.ui.BottomTab;
import com.i2265.app.ui.base.ActionBarSearchFragmentActivity;
import com.i2265.app.ui.fragment.tab.AppTabFragment;
import com.i2265.app.ui.fragment.tab.ClassicTabFragment;
import com.i2265.app.ui.fragment.tab.GameTabFragment;
import com.i2265.app.ui.fragment.tab.MainTabFragment;
import com.i2265.app.ui.fragment.tab.ManagerTabFragment;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActionBarSearchFragmentActivity {
	/**
	 * Static, so these outlive one activity instance; setFragment treats a null mFragManager as
	 * its first call, and onDestroy resets it so the next instance starts fresh.
	 */
	private static FragmentManager mFragManager;
	private static FragmentTransaction mTransaction;
	/**
	 * FLAG_TAB is the intent extra key read in onCreate and onNewIntent; FLAG_MANAGER is the
	 * manager tab's position, used as a case label in setFragment.
	 */
	public static final String FLAG_TAB = "main_tab";
	public static final int FLAG_MANAGER = 4;
	/**
	 * Tags for tab positions 0 to 4, in order.
	 */
	public static final String TAG_1 = "main_tab1";
	public static final String TAG_2 = "main_tab2";
	public static final String TAG_3 = "main_tab3";
	public static final String TAG_4 = "main_tab4";
	public static final String TAG_5 = "main_tab5";
	private static MainTabFragment mMainTab;
	private static GameTabFragment mGameTab;
	private static AppTabFragment mAppTab;
	private static ClassicTabFragment mClassicTab;
	private static ManagerTabFragment mManagerTab;
	private static Fragment mOldFragment;
	/**
	 * Set by the first Back press and cleared by a timer thread three seconds later; volatile so
	 * the main thread sees that thread's write.
	 */
	private volatile boolean isExit;
	private BottomTab mTabView;
	private FrameLayout mFrameContent;
	private ActionBarSearchFragmentActivity.ActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if(mFrameContent != null){
			mFrameContent.removeAllViews();
			
		}
		// Push is enabled only when the saved setting allows it; nothing here disables it
		// otherwise.
		if(AppSettingManager.getSetting(MainActivity.this).isReceivePush()){
			PushAgent.getInstance(MainActivity.this).enable();
		}
		UmengUpdateAgent.forceUpdate(MainActivity.this);
		mFrameContent = (FrameLayout) findViewById(R.id.main_content);
		mTabView = (BottomTab) findViewById(R.id.main_bottom_tab);
		mTabView.setOnTabSelectedListener(new BottomTab.OnTabSelectedListener() {
			@Override
			public void onTabSelect(View v, int position) {
				setFragment(position);
			}
		});
		// A missing extra selects tab 0.
		int tabposition = getIntent().getIntExtra(FLAG_TAB, 0);
		setFragment(tabposition);
		mTabView.setTabSelect(tabposition);
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int tabposition = intent.getIntExtra(FLAG_TAB, 0);
		mTabView.setTabSelect(tabposition);
		setFragment(tabposition);
	}
	
	@Override
	public void onInitActionBar(
			com.i2265.app.ui.base.ActionBarSearchFragmentActivity.ActionBar actionbar) {
		super.onInitActionBar(actionbar);
		if(actionbar != null){
			actionBar = actionbar;
			actionbar.setHomeClick(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Home closes the search overlay only while a fragment tagged "search" exists;
					// otherwise the click does nothing.
					Fragment result = findFragmentBytag("search");
					if(result != null){
						setSearchDismiss();
					}
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Shows the tab fragment for a position from 0 to 4, creating and adding it under its tag on
	 * first use. For example, going from tab 0 to tab 2 for the first time: TAG_3 is absent, so an
	 * AppTabFragment is added, tab 0's fragment is hidden, the new one is shown, and mOldFragment
	 * becomes the AppTabFragment.
	 */
	public void setFragment(int position){
		Fragment fragment = null;
		try {
			// On the first call, every fragment the manager already holds, such as ones restored
			// after recreation, is hidden in its own committed transaction, so only the selected
			// tab becomes visible.
			if (mFragManager == null) {
				mFragManager = getSupportFragmentManager();
				mTransaction = mFragManager.beginTransaction();
				List<Fragment> fragments = mFragManager.getFragments();
				if (fragments != null) {
					for (Fragment f : fragments) {
						mTransaction.hide(f);
					}
				}
				mTransaction.commit();
			}
			// A new transaction is needed on each call because a committed transaction cannot be
			// used again.
			mTransaction = mFragManager.beginTransaction();
			switch (position) {
			case 0:
				fragment = mFragManager.findFragmentByTag(TAG_1);
				if (fragment == null) {
					mMainTab = new MainTabFragment();
					mTransaction.add(mFrameContent.getId(), mMainTab,
							TAG_1);
					fragment = mMainTab;
				}
				break;
			case 1:
				fragment = mFragManager.findFragmentByTag(TAG_2);
				if (fragment == null) {
					mGameTab = new GameTabFragment();
					mTransaction.add(mFrameContent.getId(),
							mGameTab, TAG_2);
					fragment = mGameTab;
				} 
				break;
			case 2:
				fragment = mFragManager.findFragmentByTag(TAG_3);
				if (fragment == null) {
					mAppTab = new AppTabFragment();
					mTransaction.add(mFrameContent.getId(), mAppTab, TAG_3);
					fragment = mAppTab;
				} 
				break;
			case 3:
				fragment = mFragManager.findFragmentByTag(TAG_4);
				if (fragment == null) {
					mClassicTab = new ClassicTabFragment();
					mTransaction.add(mFrameContent.getId(),
							mClassicTab, TAG_4);
					fragment = mClassicTab;
				} 
				break;
			case FLAG_MANAGER:
				fragment = mFragManager.findFragmentByTag(TAG_5);
				if (fragment == null) {
					mManagerTab = new ManagerTabFragment();
					mTransaction.add(mFrameContent.getId(),
							mManagerTab, TAG_5);
					fragment = mManagerTab;
				} 
				break;
			default:
				break;
			}
			// Positions outside 0 to 4 leave fragment null. The exception lands in the empty
			// catch, so the call changes nothing and mOldFragment keeps its value.
			if(fragment == null){
				throw new NullPointerException();
			}
			// Reselecting the current tab skips the hide, so the fragment is simply shown again.
			if (mOldFragment != null && mOldFragment != fragment) {
				mTransaction.hide(mOldFragment);
			}
			mTransaction.show(fragment);
			mTransaction.commit();
			mOldFragment = fragment;
		} catch (Exception e) {
		}
	}

	/**
	 * Clears the static references so the next instance rebuilds its fragment manager and tabs;
	 * mTransaction keeps its value, but setFragment replaces it before any use.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mFrameContent.getChildCount() > 0){
			mFrameContent.removeAllViews();
		}
		mFragManager = null;
		mGameTab = null;
		mMainTab = null;
		mManagerTab = null;
		mClassicTab = null;
		mAppTab = null;
		mOldFragment = null;
		mFrameContent = null;
		System.gc(); 
	}

	/**
	 * On Back, if any download is in progress the task moves to the background instead of exiting.
	 * Otherwise the first press sets isExit and shows a toast, and a second press within 3000 ms
	 * exits through the settings manager. Presses at 0 s and 2 s exit; presses at 0 s and 4 s show
	 * the toast twice. Back always returns true, so the default finish never runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			List<DownloadInfo> downloadingList = DownloadService.getDownloadManager(MainActivity.this).getDownloadingList();
			if(downloadingList.size()>0){
				moveTaskToBack(true);
			}else if (isExit) {
				AppSettingManager.getSetting(MainActivity.this).exitApp(
						MainActivity.this);
			}else{
				isExit = true;
				makeToastShort(R.string.press_again_exit);
				final Timer timer = new Timer();
				// The timer callback resets the flag on a timer thread, not the main thread, then
				// ends that thread.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;
						timer.cancel();
					}
				}, 3000L);
			}
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
