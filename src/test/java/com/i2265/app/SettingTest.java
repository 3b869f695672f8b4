/*
 * Opens SettingActivity from the manager tab with Store unreachable and reset, clicks the five
 * switches, and checks what each one writes to the settings preferences and to the push agent.
 * Store.reset then comes before a new SettingActivity opens. Clicking every switch once more must
 * bring back every default, which shows that the new screen started from the stored values.
 */
package com.i2265.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.i2265.app.setting.AppSettingManager;
import com.i2265.app.setting.Constant;
import com.i2265.app.ui.activity.AboutUsActivity;
import com.i2265.app.ui.activity.MainActivity;
import com.i2265.app.ui.activity.SettingActivity;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the settings screen opened from the manager tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * Each click flips one setting, so clicking all five once flips every default.
	 */
	private static final int[] SWITCHES = { R.id.switch1, R.id.switch2, R.id.switch3, R.id.switch4, R.id.switch5 };
	private SettingActivity setting;

	@Before
	public void setUp() throws Exception {
		Store.unreachable();
		Store.reset();
		MainActivity main = Store.open(MainActivity.class, null);
		((ViewGroup) main.findViewById(R.id.main_bottom_tab)).getChildAt(MainActivity.FLAG_MANAGER).performClick();
		Store.waitFor(() -> main.findViewById(R.id.fragment_manager_sz) != null);
		main.findViewById(R.id.fragment_manager_sz).performClick();
		setting = Store.follow(SettingActivity.class);
	}

	@After
	public void tearDown() {
		Store.close();
	}

	private static void clickAll(Activity a) {
		for (int id : SWITCHES) {
			a.findViewById(id).performClick();
		}
	}

	@Test
	public void switchesPersistAndReachPush() throws Exception {
		PushAgent push = PushAgent.getInstance(setting);
		// Push is enabled before any switch is clicked.
		assertTrue(push.isEnabled());
		clickAll(setting);
		SharedPreferences prefs = setting.getSharedPreferences(Constant.SETTING_NAME, Context.MODE_PRIVATE);
		// Each getBoolean default is the opposite of the expected value, so an assert fails
		// whenever its key was never written.
		assertTrue(prefs.getBoolean(Constant.LoadImgOnlyWifi, false));
		assertTrue(prefs.getBoolean(Constant.DownloadOnlyWifi, false));
		assertFalse(prefs.getBoolean(Constant.AUTO_INSTALL, true));
		assertTrue(prefs.getBoolean(Constant.AUTO_DEL_APK, false));
		assertFalse(prefs.getBoolean(Constant.RECEIVE_PUSH, true));
		assertFalse(push.isEnabled());

		// A new screen after a restart shows the stored values: one click each turns them back.
		Store.reset();
		clickAll(Store.open(SettingActivity.class, null));
		// Read through AppSettingManager using the first activity as context: the three Wi-Fi and
		// delete settings are back to false, and auto-install and push are back to true.
		AppSettingManager s = AppSettingManager.getSetting(setting);
		assertFalse(s.isLoadImgOnlyWifi() || s.isDownloadOnlyWifi() || s.isAutoDelAPK());
		assertTrue(s.isAutoInstall() && s.isReceivePush());
		assertTrue(push.isEnabled());
	}

	@Test
	public void aboutOpensItsScreen() throws Exception {
		setting.findViewById(R.id.setting_about).performClick();
		AboutUsActivity about = Store.follow(AboutUsActivity.class);
		// The about screen must show 关于2265游戏盒 among its texts.
		assertTrue(Store.texts(about.getWindow().getDecorView()).contains("关于2265游戏盒"));
	}
}
