/*
 * Shows a static about screen from a layout resource and sets up the shared action bar with a home
 * button and a fixed left title. The menu, the centre title and the second right menu are hidden.
 * Garbage collection is requested after the activity is destroyed.
 */
package com.i2265.app.ui.activity;

import android.os.Bundle;

import com.i2265.app.R;
import com.i2265.app.ui.base.ActionBarFragmentActitity;
import com.i2265.app.ui.base.BaseFragmentActivity;

public class AboutUsActivity extends ActionBarFragmentActitity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
	}

	@Override
	public void onInitActionBar(BaseFragmentActivity.ActionBar actionbar) {
		actionbar.setDisplayLeftTitle(true);
		actionbar.setLeftTitle("关于2265游戏盒");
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

}
