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

/**
 * Settings screen: five switches each mirror one AppSettingManager flag and write it back when
 * toggled.
 */
public class SettingActivity extends ActionBarFragmentActitity implements
		View.OnClickListener {
	private Switch mSwitch1;
	private Switch mSwitch2;
	private Switch mSwitch3;
	private Switch mSwitch4;
	private Switch mSwitch5;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mSwitch1 = (Switch) findViewById(R.id.switch1);
        mSwitch2 = (Switch) findViewById(R.id.switch2);
        mSwitch3 = (Switch) findViewById(R.id.switch3);
        mSwitch4 = (Switch) findViewById(R.id.switch4);
        mSwitch5 = (Switch) findViewById(R.id.switch5);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_about:
			about();
			break;
		}
	}

	/**
	 * Each switch's state is set before its listener is attached, so setting the initial state
	 * writes nothing back.
	 */
	public void initSetting() {
		mSwitch1.setToggle(AppSettingManager.getSetting(this)
				.isLoadImgOnlyWifi());
		mSwitch2.setToggle(AppSettingManager.getSetting(this)
				.isDownloadOnlyWifi());
		mSwitch3.setToggle(AppSettingManager.getSetting(this).isAutoInstall());
		mSwitch4.setToggle(AppSettingManager.getSetting(this).isAutoDelAPK());
		mSwitch5.setToggle(AppSettingManager.getSetting(this).isReceivePush());
		mSwitch1.setOnSwitchChanged(new Switch.OnSwitchChanged() {
			@Override
			public void onChanged(boolean open) {
				boolean ret = AppSettingManager.getSetting(SettingActivity.this)
						.setLoadImgOnlyWifi(open);
				// If saving fails, the switch is flipped back so it matches the stored value.
				if (!ret) {
					makeToastShort("设置失败了");
					mSwitch1.setToggle(!open);
				}
			}
		});
		mSwitch2.setOnSwitchChanged(new Switch.OnSwitchChanged() {
			@Override
			public void onChanged(boolean open) {
				boolean ret = AppSettingManager.getSetting(SettingActivity.this)
						.setDownloadOnlyWifi(open);
				if (!ret) {
					makeToastShort("设置失败了");
					mSwitch2.setToggle(!open);
				}
			}
		});
		mSwitch3.setOnSwitchChanged(new Switch.OnSwitchChanged() {
			@Override
			public void onChanged(boolean open) {
				boolean ret = AppSettingManager.getSetting(SettingActivity.this)
						.setAutoInstall(open);
				if (!ret) {
					makeToastShort("设置失败了");
					mSwitch3.setToggle(!open);
				}
			}
		});
		mSwitch4.setOnSwitchChanged(new Switch.OnSwitchChanged() {
			@Override
			public void onChanged(boolean open) {
				boolean ret = AppSettingManager.getSetting(SettingActivity.this)
						.setAutoDelAPK(open);
				if (!ret) {
					makeToastShort("设置失败了");
					mSwitch4.setToggle(!open);
				}
			}
		});
		mSwitch5.setOnSwitchChanged(new Switch.OnSwitchChanged() {
			@Override
			public void onChanged(boolean open) {
				boolean ret = AppSettingManager.getSetting(SettingActivity.this)
						.setReceivePush(open);
				if (!ret) {
					makeToastShort("设置失败了");
					mSwitch5.setToggle(!open);
				}else{
					PushAgent mPushAgent = PushAgent.getInstance(SettingActivity.this);
					if(open){
						mPushAgent.enable();
					}else{
						mPushAgent.disable();
					}
				}
				
			}
		});
	}


	private void about() {
		Intent intent = new Intent(this,AboutUsActivity.class);
		startActivity(intent);
	}

}
