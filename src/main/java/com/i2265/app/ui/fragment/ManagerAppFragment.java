/*
 * Shows the installed apps in a list: it builds the list view and its adapter, then asks the
 * shared AppManager to scan apps. Results come back through a listener that fills the adapter and
 * later redraws it as size data arrives.
 */
package com.i2265.app.ui.fragment;

import android.content.pm.PackageStats;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.i2265.app.R;
import com.i2265.app.apps.AppManager;
import com.i2265.app.apps.AppManager.AppInfo;
import com.i2265.app.apps.AppManager.OnScanFinishListener;
import com.i2265.app.ui.adapter.AppsListAdapter;
import com.i2265.app.ui.base.BaseUIFragment;

import java.util.ArrayList;

public class ManagerAppFragment extends BaseUIFragment {

	private AppsListAdapter mAdapter;
	

	@Override
	protected View onCreateContentView(LayoutInflater inflater) {
		// The adapter is created here, so onDataInit and its listener callbacks depend on this
		// method having run first.
		View view = inflater.inflate(R.layout.fragment_manager_apps, null);
		ListView listv = (ListView) view.findViewById(R.id.fragment_manager_apps_listv);
		mAdapter = new AppsListAdapter(getActivity());
		listv.setAdapter(mAdapter);
		return view;
	}

	@Override
	protected void onDataInit() {
		OnScanFinishListener listener = new OnScanFinishListener() {

			@Override
			public void onScanAppSize(PackageStats stats, boolean complete) {
				// The stats argument is not read; the adapter is redrawn so rows show whatever
				// size data is now available.
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onScanAppInfo(ArrayList<AppInfo> infos) {
				// The first full list replaces the adapter contents and ends the loading state, so
				// the spinner stays up until the app scan returns.
				mAdapter.setApps(infos);
				setLoadingView(false);
			}
		};
		AppManager.getInstance().getApps(getActivity(), listener);
	}

	@Override
	public void onRenew() {

	}

}
