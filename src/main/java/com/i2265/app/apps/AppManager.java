package com.i2265.app.apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.i2265.app.http.download.DownloadInfo;
import com.i2265.app.http.download.DownloadManager;
import com.i2265.app.http.download.DownloadService;
import com.i2265.app.setting.AppSettingManager;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Installed apps: lists the user's apps with their sizes, installs and uninstalls packages, and
 * reports package installs and removals to one listener. A package receiver is registered on the
 * application context the first time a context is given.
 */
public class AppManager {

	public static class AppInfo {
		public String packageName;
		public Drawable appIcon;
		public String appName;
		public String versionName;
		/** Null until the sizes are computed. */
		public PackageStats stats;
	}

	public interface OnScanFinishListener {
		void onScanAppSize(PackageStats stats, boolean complete);

		void onScanAppInfo(ArrayList<AppInfo> infos);
	}

	public interface OnAppInstallOrUninstallListener {
		void onInstall(String packageName);

		void onUnInstall(String packageName);
	}

	private static AppManager instance;
	private OnAppInstallOrUninstallListener mListener;
	private Context mRegistered;

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * On a worker thread: lists the non-system apps and hands them over, then measures each one
	 * (APK size as code size, data directory as data size) and reports it; every report runs on
	 * the main thread, the last with complete true.
	 */
	public void getApps(Context context, final OnScanFinishListener listener) {
		register(context);
		final PackageManager pm = context.getPackageManager();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final ArrayList<AppInfo> infos = new ArrayList<AppInfo>();
				List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
				for (PackageInfo p : pm.getInstalledPackages(0)) {
					if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						AppInfo info = new AppInfo();
						info.packageName = p.packageName;
						info.appName = p.applicationInfo.loadLabel(pm).toString();
						info.appIcon = p.applicationInfo.loadIcon(pm);
						info.versionName = p.versionName;
						infos.add(info);
						apps.add(p.applicationInfo);
					}
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onScanAppInfo(infos);
					}
				});
				for (int i = 0; i < infos.size(); i++) {
					final AppInfo info = infos.get(i);
					final PackageStats stats = new PackageStats(info.packageName);
					stats.codeSize = sizeOf(apps.get(i).sourceDir);
					stats.dataSize = sizeOf(apps.get(i).dataDir);
					final boolean last = i == infos.size() - 1;
					main.post(new Runnable() {
						@Override
						public void run() {
							info.stats = stats;
							listener.onScanAppSize(stats, last);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Bytes of a file or of everything under a directory; 0 for what cannot be read.
	 */
	private static long sizeOf(String path) {
		if (path == null) {
			return 0;
		}
		File file = new File(path);
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += sizeOf(child.getPath());
		}
		return size;
	}

	public void unInstall(Context context, String packageName) {
		register(context);
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void installApk(String filePath, Context context) {
		register(context);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * One listener: a later call replaces the earlier one.
	 */
	public void setOnAppInstallOrUninstallListener(OnAppInstallOrUninstallListener listener) {
		mListener = listener;
	}

	private void register(Context context) {
		Context app = context.getApplicationContext();
		if (mRegistered == app) {
			return;
		}
		mRegistered = app;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String packageName = intent.getData().getSchemeSpecificPart();
				if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
					if (AppSettingManager.getSetting(context).isAutoDelAPK()) {
						deleteApk(context, packageName);
					}
					if (mListener != null) {
						mListener.onInstall(packageName);
					}
				} else if (mListener != null) {
					mListener.onUnInstall(packageName);
				}
			}
		}, filter);
	}

	/**
	 * Deletes the finished APK of the package just installed, and its download record.
	 */
	private void deleteApk(Context context, String packageName) {
		DownloadManager manager = DownloadService.getDownloadManager(context);
		PackageManager pm = context.getPackageManager();
		for (DownloadInfo info : manager.getDownloadedList()) {
			PackageInfo archive = pm.getPackageArchiveInfo(info.getFileSavePath(), 0);
			if (archive != null && packageName.equals(archive.packageName)) {
				new File(info.getFileSavePath()).delete();
				try {
					manager.removeDownload(info);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
