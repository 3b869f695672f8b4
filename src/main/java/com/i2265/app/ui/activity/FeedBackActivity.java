/*
 * Shows a feedback form from a layout resource with a fixed left title and a home button. The base
 * action bar setup runs first here, so these settings override anything the base class sets on the
 * same properties.
 */
package com.i2265.app.ui.activity;

import android.os.Bundle;

import com.i2265.app.R;
import com.i2265.app.ui.base.ActionBarFragmentActitity;
import com.i2265.app.ui.base.BaseFragmentActivity;

public class FeedBackActivity extends ActionBarFragmentActitity{
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
	}
	
	@Override
	public void onInitActionBar(BaseFragmentActivity.ActionBar actionbar) {
		super.onInitActionBar(actionbar);
		actionbar.setDisplayCenterTitle(false);
        actionbar.setDisplayHome(true);
        actionbar.setDisplayLeftTitle(true);
        actionbar.setDisplayMenu(false);
        actionbar.setDisplayRightMenu2(false);
        actionbar.setLeftTitle("留言反馈");
	}

}
