/*
 * Settings screen that binds five on/off switches to preferences read and written through
 * AppSettingManager. The switches are first set from saved values and only then given change
 * listeners. Each listener writes the new value; if the write reports failure it shows a toast and
 * flips the switch back. The push switch also enables or disables the push agent once its value is
 * saved, and an about row opens the about screen.
 */
package com.i2265.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.i2265.app.R;
import com.i2265.app.setting.AppSettingManager;
import com.i2265.app.ui.base.ActionBarFragmentActitity;
import com.i2265.app.ui.base.BaseFragmentActivity;
import com.i2265.app.ui.custom.Switch;
import com.umeng.message.PushAgent;

public class SettingActivity extends ActionBarFragmentActitity implements
		View.OnClickListener {
	/**
	 * Layout switches 1 to 5, in order: images on Wi-Fi only, downloads on Wi-Fi only, auto
	 * install, auto delete of APK, and receive push.
	 */
	private Switch mLoadImgOnlyWifiSwitch;
	private Switch mDownloadOnlyWifiSwitch;
	private Switch mAutoInstallSwitch;
	private Switch mAutoDelApkSwitch;
	private Switch mReceivePushSwitch;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mLoadImgOnlyWifiSwitch = (Switch) findViewById(R.id.switch1);
        mDownloadOnlyWifiSwitch = (Switch) findViewById(R.id.switch2);
        mAutoInstallSwitch = (Switch) findViewById(R.id.switch3);
        mAutoDelApkSwitch = (Switch) findViewById(R.id.switch4);
        mReceivePushSwitch = (Switch) findViewById(R.id.switch5);
        findViewById(R.id.setting_about).setOnClickListener(this);
        initSetting();
	}

	@Override
	public void onInitActionBar(BaseFragmentActivity.ActionBar actionbar) {
		actionbar.setDisplayLeftTitle(true);
		actionbar.setLeftTitle("设置");
		actionbar.setDisplayHome(true);
		actionbar.setDisplayMenu(false);
		actionbar.setDisplayCenterTitle(false);
		actionbar.setDisplayRightMenu2(false);
		super.onInitActionBar(actionbar);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * Only the about row is registered with this listener; other ids fall through the switch
	 * unhandled.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_about:
			about();
			break;
		}
	}

	/**
	 * Must run after onCreate has found the switches. The toggles are set before any listener is
	 * attached, so restoring saved values reaches no listener.
	 */
	public void initSetting() {
		mLoadImgOnlyWifiSwitch.setToggle(AppSettingManager.getSetting(this)
				.isLoadImgOnlyWifi());
		mDownloadOnlyWifiSwitch.setToggle(AppSettingManager.getSetting(this)
				.isDownloadOnlyWifi());
		mAutoInstallSwitch.setToggle(AppSettingManager.getSetting(this).isAutoInstall());
		mAutoDelApkSwitch.setToggle(AppSettingManager.getSetting(this).isAutoDelAPK());
		mReceivePushSwitch.setToggle(AppSettingManager.getSetting(this).isReceivePush());
		mLoadImgOnlyWifiSwitch.setOnSwitchChanged(new Switch.OnSwitchChanged() {
			@Override
			public void onChanged(boolean open) {
				boolean ret = AppSettingManager.getSetting(SettingActivity.this)
						.setLoadImgOnlyWifi(open);
				// On a failed write the switch returns to !open, its previous state: turning it on
				// with a failed save puts it back off. The same pattern repeats for each switch
				// below.
				if (!ret) {
					makeToastShort("设置失败了");
					mLoadImgOnlyWifiSwitch.setToggle(!open);
				}
			}
		});
		mDownloadOnlyWifiSwitch.setOnSwitchChanged(new Switch.OnSwitchChanged() {
			@Override
			public void onChanged(boolean open) {
				boolean ret = AppSettingManager.getSetting(SettingActivity.this)
						.setDownloadOnlyWifi(open);
				if (!ret) {
					makeToastShort("设置失败了");
					mDownloadOnlyWifiSwitch.setToggle(!open);
				}
			}
		});
		mAutoInstallSwitch.setOnSwitchChanged(new Switch.OnSwitchChanged() {
			@Override
			public void onChanged(boolean open) {
				boolean ret = AppSettingManager.getSetting(SettingActivity.this)
						.setAutoInstall(open);
				if (!ret) {
					makeToastShort("设置失败了");
					mAutoInstallSwitch.setToggle(!open);
				}
			}
		});
		mAutoDelApkSwitch.setOnSwitchChanged(new Switch.OnSwitchChanged() {
			@Override
			public void onChanged(boolean open) {
				boolean ret = AppSettingManager.getSetting(SettingActivity.this)
						.setAutoDelAPK(open);
				if (!ret) {
					makeToastShort("设置失败了");
					mAutoDelApkSwitch.setToggle(!open);
				}
			}
		});
		mReceivePushSwitch.setOnSwitchChanged(new Switch.OnSwitchChanged() {
			@Override
			public void onChanged(boolean open) {
				boolean ret = AppSettingManager.getSetting(SettingActivity.this)
						.setReceivePush(open);
				// The push agent changes only after the setting is saved, so a failed save leaves
				// both the preference and the agent untouched.
				if (!ret) {
					makeToastShort("设置失败了");
					mReceivePushSwitch.setToggle(!open);
				}else{
					PushAgent pushAgent = PushAgent.getInstance(SettingActivity.this);
					if(open){
						pushAgent.enable();
					}else{
						pushAgent.disable();
					}
				}
				
			}
		});
	}


	/**
	 * Opens AboutUsActivity on top of this screen.
	 */
	private void about() {
		Intent intent = new Intent(this,AboutUsActivity.class);
		startActivity(intent);
	}

}
