/*
 * Shows the search layout, with the base class's menu, search box and search action switched on at
 * creation.
 */
package com.i2265.app.ui.activity;

import android.os.Bundle;

import com.i2265.app.R;
import com.i2265.app.ui.base.ActionBarSearchFragmentActivity;

public class SearchActivity extends ActionBarSearchFragmentActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		setMenu(true);
		setSearch(true);
		setCanSearch(true);
	}
	
	
}
