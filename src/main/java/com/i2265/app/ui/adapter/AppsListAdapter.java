/*
 * Shows installed apps in a list and removes a row once its app is uninstalled. setApps copies the
 * given apps into the adapter's own list, and getView reuses row views through a ViewHolder whose
 * fields and click method xUtils binds. Pressing a row's button asks the AppManager singleton to
 * uninstall that package. It also registers a listener there that deletes the matching entry when
 * the uninstall is reported.
 */
package com.i2265.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.i2265.app.R;
import com.i2265.app.apps.AppManager;
import com.i2265.app.apps.AppManager.AppInfo;
import com.i2265.app.apps.AppManager.OnAppInstallOrUninstallListener;
import com.i2265.app.apps.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class AppsListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private Context mContext;

	private List<AppInfo> apps = new ArrayList<AppInfo>();

	public AppsListAdapter(Context context) {
		mContext = context;

		if (null != context) {
			mInflater = LayoutInflater.from(context);
		}

	}

	/**
	 * A null list leaves the current rows in place but still triggers a redraw. A non-null list is
	 * copied, so later changes to the caller's list do not reach the adapter.
	 */
	public void setApps(List<AppInfo> list) {

		if (list != null) {
			apps.clear();
			apps.addAll(list);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return apps != null ? apps.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = mInflater
					.inflate(R.layout.listitem_apps_manager, null);
			holder = new ViewHolder();
			// Fills every @ViewInject field from the row and binds unInstall as the click handler
			// of the uninstall button.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AppInfo appinfo = apps.get(position);

		holder.update(appinfo);

		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.item_apps_manager_icon)
		ImageView icon;

		@ViewInject(R.id.item_apps_manager_title)
		TextView title;

		@ViewInject(R.id.item_apps_manager_version)
		TextView version;

		@ViewInject(R.id.item_apps_manager_size)
		TextView size;

		@ViewInject(R.id.item_apps_manager_uninstall)
		Button btn;

		AppInfo appinfo;

		/**
		 * The listener reads the holder's appinfo field when the event arrives, not when the
		 * button was pressed. If the row has been rebound to another app by then, it compares
		 * against that app.
		 */
		@OnClick(R.id.item_apps_manager_uninstall)
		public void unInstall(View v) {
			if (appinfo != null) {
				AppManager.getInstance().unInstall(mContext,
						appinfo.packageName);
				AppManager.getInstance().setOnAppInstallOrUninstallListener(
						new OnAppInstallOrUninstallListener() {

							@Override
							public void onInstall(String packageName) {

							}

							@Override
							public void onUnInstall(String packageName) {

								// Removes the row whose button was pressed once its package is
								// the one reported gone.
								if (appinfo.packageName.equals(packageName)) {
									// List.remove(Object) drops the first element equal to appinfo
									// under its equals method.
									apps.remove(appinfo);
									AppsListAdapter.this.notifyDataSetChanged();
								}

							}
						});
			}
		}

		public void update(AppInfo appinfo) {

			this.appinfo = appinfo;
			// A missing icon clears the one a recycled row showed.
			icon.setImageDrawable(appinfo.appIcon);
			// Concatenating with an empty string turns a null appName into the text "null" instead
			// of passing null to setText.
			title.setText("" + appinfo.appName);
			version.setText("当前版本：" + appinfo.versionName);

			// stats stays null until sizes are known, and a placeholder label is shown meanwhile.
			// Otherwise code, cache and data sizes are summed before formatting, e.g. 1000 + 200 +
			// 300 passes 1500.
			if (appinfo.stats != null) {
				size.setText("大小："
						+ AppUtils
								.formatStr2Size(appinfo.stats.codeSize
										+ appinfo.stats.cacheSize
										+ appinfo.stats.dataSize));
			} else {
				size.setText("计算中");
			}

		}

	}

}
