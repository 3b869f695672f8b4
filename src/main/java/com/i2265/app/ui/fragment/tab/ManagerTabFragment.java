/*
 * Shows a manager menu whose six entries all route through one onClick switch on view id. The
 * entries check for updates through the Umeng update agent, open the uninstall, feedback or
 * settings activity, clear the cache directories, or exit through AppSettingManager. The update
 * check is asynchronous: its result arrives later in a listener that shows a dialog or a toast.
 * Cache clearing runs on the calling thread and reports the total bytes it counted.
 */
package com.i2265.app.ui.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.i2265.app.R;
import com.i2265.app.apps.AppUtils;
import com.i2265.app.setting.AppSettingManager;
import com.i2265.app.ui.activity.AppUninstallActivity;
import com.i2265.app.ui.activity.FeedBackActivity;
import com.i2265.app.ui.activity.SettingActivity;
import com.i2265.app.ui.base.BaseFragment;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class ManagerTabFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every entry uses this fragment as its listener, so a new entry needs both a registration
		// here and a case in onClick.
		View view = inflater.inflate(R.layout.fragment_manager, null);
		view.findViewById(R.id.fragment_manager_jcgx).setOnClickListener(this);
		view.findViewById(R.id.fragment_manager_rjxz)
				.setOnClickListener(this);
		view.findViewById(R.id.fragment_manager_sjql).setOnClickListener(this);
		view.findViewById(R.id.fragment_manager_sz).setOnClickListener(this);
		view.findViewById(R.id.fragment_manager_tc).setOnClickListener(this);
		view.findViewById(R.id.fragment_manager_zxfk).setOnClickListener(this);
		return view;
	}
	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		makeToastShort("联网检查中。。。");
		// The agent is told not to pop up its own dialog, so the listener below decides what to
		// show. The check is also allowed on any network, not only Wi-Fi.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateUIStyle(0);
		// The listener is set on the static agent, so it replaces any earlier one. It holds this
		// fragment, and getActivity may be null if the result arrives after detach; then no
		// dialog opens.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// A status that has no case here, such as 2, shows nothing.
				switch (updateStatus) {
				case 0: // has update
					if (getActivity() != null)
						UmengUpdateAgent.showUpdateDialog(getActivity(),
								updateInfo);
					break;
				case 1: // has no update
					makeToastShort("当前为最新版本");
					break;
				case 3: // time out
					makeToastShort("连接超时");
					break;
				}
			}
		});
		// forceUpdate starts the check even if one ran recently; the result comes back through the
		// listener set above.
		UmengUpdateAgent.forceUpdate(getActivity());
	}

	/**
	 * 软件卸载
	 */
	private void appUninstall() {
		Intent intent = new Intent(getActivity(), AppUninstallActivity.class);
		startActivity(intent);
	}

	/**
	 * 清除缓存
	 */
	private void clearCache() {
		// The internal and external cache sizes are added together. getExternalCacheDir can return
		// null when external storage is unavailable, and deleteFiles counts a null dir as 0.
		long size = deleteFiles(getActivity().getCacheDir()) + deleteFiles(getActivity().getExternalCacheDir());
		makeToastShort("已清除" + AppUtils.formatStr2Size(size));
	}

	/**
	 * Deletes what dir holds (dir itself stays) and returns the bytes freed; a null dir frees none.
	 */
	private long deleteFiles(File dir) {
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null)
			for (File f : files) {
				// A subdirectory is emptied by recursion before it is deleted, and it adds only
				// the lengths of its files. For example, a 100-byte file plus a folder that holds
				// a 50-byte file gives 150.
				size += f.isDirectory() ? deleteFiles(f) : f.length();
				f.delete();
			}
		return size;
	}

	/**
	 * 意见反馈
	 */
	private void feedback() {
		Intent intent = new Intent(getActivity(), FeedBackActivity.class);
		startActivity(intent);
	}

	private void setting() {
		Intent intent = new Intent(getActivity(), SettingActivity.class);
		startActivity(intent);
	}

	private void exit() {
		// Exiting is delegated to the shared setting object, which gets the activity both to look
		// up the settings and to close the app.
		AppSettingManager.getSetting(getActivity()).exitApp(getActivity());
	}

	@Override
	public void onClick(View v) {
		// An id with no case is ignored.
		switch (v.getId()) {
		case R.id.fragment_manager_jcgx: // 检查更新
			checkUpdate();
			break;
		case R.id.fragment_manager_rjxz:// 软件卸载
			appUninstall();
			break;
		case R.id.fragment_manager_sjql: // 缓存清除
			clearCache();
			break;
		case R.id.fragment_manager_zxfk: // 意见反馈
			feedback();
			break;
		case R.id.fragment_manager_sz:// 设置
			setting();
			break;
		case R.id.fragment_manager_tc:// 退出
			exit();
			break;
		}
	}
}
