/*
 * Hosts a ClassicMoreFragment in the base activity's default container. The action bar title comes
 * from the "title" string extra of the launching intent, and garbage collection is requested on
 * destroy.
 */
package com.i2265.app.ui.activity;

import android.os.Bundle;

import com.i2265.app.ui.base.ActionBarFragmentActitity;
import com.i2265.app.ui.base.BaseFragmentActivity;
import com.i2265.app.ui.fragment.tab.classic.ClassicMoreFragment;

public class ClassicMoreActivity extends ActionBarFragmentActitity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        addFragment(new ClassicMoreFragment());
	}

	@Override
	public void onInitActionBar(BaseFragmentActivity.ActionBar actionbar) {
		// Without a "title" extra, getStringExtra returns null and that null is passed straight to
		// setLeftTitle.
		String titleStr = getIntent().getStringExtra("title");
		actionbar.setDisplayLeftTitle(true);
		actionbar.setLeftTitle(titleStr);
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
