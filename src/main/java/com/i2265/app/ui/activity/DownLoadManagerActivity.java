/*
 * Hosts a DownLoadManagerFragment in the base activity's default container and keeps the base
 * class's search-capable action bar unchanged.
 */
package com.i2265.app.ui.activity;

import android.os.Bundle;

import com.i2265.app.ui.base.ActionBarSearchFragmentActivity;
import com.i2265.app.ui.fragment.download.DownLoadManagerFragment;

public class DownLoadManagerActivity extends ActionBarSearchFragmentActivity{
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        addFragment(new DownLoadManagerFragment());
	}
}
