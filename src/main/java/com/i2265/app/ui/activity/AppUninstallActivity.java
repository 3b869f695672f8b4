/*
 * Hosts a ManagerAppFragment in the default content container that the base activity supplies, and
 * gives the action bar a fixed left title with the home button shown.
 */
package com.i2265.app.ui.activity;

import android.os.Bundle;

import com.i2265.app.ui.base.ActionBarFragmentActitity;
import com.i2265.app.ui.base.BaseFragmentActivity;
import com.i2265.app.ui.fragment.ManagerAppFragment;

public class AppUninstallActivity extends ActionBarFragmentActitity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        addFragment(new ManagerAppFragment());
	}

	@Override
	public void onInitActionBar(BaseFragmentActivity.ActionBar actionbar) {
		// The null check covers only this class's own settings; the base implementation is still
		// called with whatever value arrived, null included.
		if(actionbar != null) {
			actionbar.setDisplayCenterTitle(false);
			actionbar.setDisplayLeftTitle(true);
			actionbar.setDisplayRightMenu2(false);
			actionbar.setDisplayMenu(false);
	        actionbar.setDisplayHome(true);
	        actionbar.setLeftTitle("已安装应用");
		}
		super.onInitActionBar(actionbar);
	}
}
