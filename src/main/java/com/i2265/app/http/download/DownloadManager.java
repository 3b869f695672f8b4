package com.i2265.app.http.download;

import android.content.Context;
import android.widget.Toast;

import com.i2265.app.apps.AppManager;
import com.i2265.app.apps.AppUtils;
import com.i2265.app.setting.AppSettingManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The process-wide download queue. Records live in "download.db" and are loaded at construction
 * (a download that was running when the process ended comes back as CANCELLED). "Downloading" is
 * every record not in SUCCESS, "downloaded" the SUCCESS ones. Observers hear of every change of
 * the two lists, on the main thread, where all calls and callbacks run.
 */
public class DownloadManager {

	/**
	 * Download events: the row's listener and the service's global one both get them.
	 */
	public interface OnDownLoadListener {
		void onStart(long id, DownloadInfo info);

		void onLoading(long id, String speed, long total, long current, String display, DownloadInfo info);

		void onCancelled(long id);

		void onSuccess(long id, ResponseInfo<File> responseInfo);

		void onFailure(HttpException error, String msg);
	}

	private Context mContext;
	private DbUtils mDb;
	private HttpUtils mHttp = new HttpUtils();
	private List<DownloadInfo> mInfos = new ArrayList<DownloadInfo>();
	private OnDownLoadListener mListener;
	private Observable mObservable = new Observable() {
		@Override
		public void notifyObservers() {
			setChanged();
			super.notifyObservers();
		}
	};

	public DownloadManager(Context context) {
		mContext = context.getApplicationContext();
		mDb = DbUtils.create(mContext, "download.db");
		try {
			List<DownloadInfo> saved = mDb.findAll(DownloadInfo.class);
			if (saved != null) {
				mInfos.addAll(saved);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		for (DownloadInfo info : mInfos) {
			if (info.getState() != HttpHandler.State.SUCCESS && info.getState() != HttpHandler.State.FAILURE) {
				info.setState(HttpHandler.State.CANCELLED);
			}
		}
	}

	public void setOnDownLoadListener(OnDownLoadListener listener) {
		mListener = listener;
	}

	public void addDownloadListChange(Observer observer) {
		mObservable.addObserver(observer);
	}

	public void removeDownloadListChange(Observer observer) {
		mObservable.deleteObserver(observer);
	}

	public List<DownloadInfo> getDownloadingList() {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		for (DownloadInfo info : mInfos) {
			if (info.getState() != HttpHandler.State.SUCCESS) {
				list.add(info);
			}
		}
		return list;
	}

	public List<DownloadInfo> getDownloadedList() {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		for (DownloadInfo info : mInfos) {
			if (info.getState() == HttpHandler.State.SUCCESS) {
				list.add(info);
			}
		}
		return list;
	}

	/**
	 * The record whose URL equals url, or null.
	 */
	public DownloadInfo getDownloadInfo(String url) {
		for (DownloadInfo info : mInfos) {
			if (info.getUrl().equals(url)) {
				return info;
			}
		}
		return null;
	}

	public void addNewDownload(String url, String fileName, String target, String iconUrl, String gameId,
			boolean autoResume, boolean autoRename, OnDownLoadListener listener) throws DbException {
		DownloadInfo info = new DownloadInfo();
		info.setUrl(url);
		info.setFileName(fileName);
		info.setFileSavePath(target);
		info.setIcon(iconUrl);
		info.setGameId(gameId);
		info.setAutoResume(autoResume);
		info.setAutoRename(autoRename);
		mDb.saveBindingId(info);
		mInfos.add(info);
		start(info, listener);
		mObservable.notifyObservers();
	}

	public void resumeDownload(DownloadInfo info, OnDownLoadListener listener) throws DbException {
		start(info, listener);
	}

	/**
	 * With "download only on Wi-Fi" on and no Wi-Fi, nothing starts: the record goes to FAILURE,
	 * a toast and both listeners' onFailure say why.
	 */
	private void start(DownloadInfo info, OnDownLoadListener listener) throws DbException {
		if (AppSettingManager.getSetting(mContext).isDownloadOnlyWifi() && !AppUtils.isWifiConnected(mContext)) {
			info.setState(HttpHandler.State.FAILURE);
			mDb.saveOrUpdate(info);
			String msg = "仅在Wi-Fi下下载";
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			HttpException error = new HttpException(msg);
			if (listener != null) {
				listener.onFailure(error, msg);
			}
			if (mListener != null) {
				mListener.onFailure(error, msg);
			}
			return;
		}
		info.setState(HttpHandler.State.WAITING);
		ManagerCallBack callBack = new ManagerCallBack(info);
		callBack.setBaseCallBack(listener);
		info.setHandler(mHttp.download(info.getUrl(), info.getFileSavePath(), info.isAutoResume(),
				info.isAutoRename(), callBack));
		mDb.saveOrUpdate(info);
	}

	public void stopDownload(DownloadInfo info) throws DbException {
		HttpHandler<File> handler = info.getHandler();
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
		info.setState(HttpHandler.State.CANCELLED);
		mDb.saveOrUpdate(info);
	}

	/**
	 * Cancels the download and deletes its record; the file on disk stays.
	 */
	public void removeDownload(DownloadInfo info) throws DbException {
		HttpHandler<File> handler = info.getHandler();
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
		mInfos.remove(info);
		mDb.delete(info);
		mObservable.notifyObservers();
	}

	public void stopAllDownload() throws DbException {
		for (DownloadInfo info : mInfos) {
			HttpHandler.State state = info.getState();
			if (state == HttpHandler.State.WAITING || state == HttpHandler.State.STARTED
					|| state == HttpHandler.State.LOADING) {
				stopDownload(info);
			}
		}
	}

	public void backupDownloadInfoList() throws DbException {
		mDb.saveOrUpdateAll(mInfos);
	}

	/**
	 * The callback of one running download: it keeps the record's state, progress, length, speed
	 * and "current/total" text up to date, stores the record, then tells the row's listener (which
	 * setBaseCallBack swaps) and the service's.
	 */
	public class ManagerCallBack extends RequestCallBack<File> {
		private DownloadInfo info;
		private OnDownLoadListener base;
		private long startTime;
		private long startProgress;

		private ManagerCallBack(DownloadInfo info) {
			this.info = info;
		}

		public void setBaseCallBack(OnDownLoadListener base) {
			this.base = base;
		}

		/**
		 * A record removed meanwhile is not written back.
		 */
		private void save() {
			if (mInfos.contains(info)) {
				try {
					mDb.saveOrUpdate(info);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onStart() {
			info.setState(HttpHandler.State.STARTED);
			info.setSpeed(AppUtils.formatStr2Size(0) + "/s");
			startTime = System.currentTimeMillis();
			startProgress = info.getProgress();
			save();
			if (base != null) {
				base.onStart(info.getId(), info);
			}
			if (mListener != null) {
				mListener.onStart(info.getId(), info);
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			info.setState(HttpHandler.State.LOADING);
			info.setFileLength(total);
			info.setProgress(current);
			// The average speed since this run started.
			long time = System.currentTimeMillis() - startTime;
			if (time > 0) {
				info.setSpeed(AppUtils.formatStr2Size((current - startProgress) * 1000f / time) + "/s");
			}
			info.setDisplay(AppUtils.formatStr2Size(current) + "/" + AppUtils.formatStr2Size(total));
			if (base != null) {
				base.onLoading(info.getId(), info.getSpeed(), total, current, info.getDisplay(), info);
			}
			if (mListener != null) {
				mListener.onLoading(info.getId(), info.getSpeed(), total, current, info.getDisplay(), info);
			}
		}

		@Override
		public void onCancelled() {
			info.setState(HttpHandler.State.CANCELLED);
			save();
			if (base != null) {
				base.onCancelled(info.getId());
			}
			if (mListener != null) {
				mListener.onCancelled(info.getId());
			}
		}

		/**
		 * Moves the record to the downloaded list (observers are told) and, with auto-install on,
		 * opens the installer.
		 */
		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			info.setState(HttpHandler.State.SUCCESS);
			info.setFileSavePath(responseInfo.result.getAbsolutePath());
			save();
			mObservable.notifyObservers();
			if (base != null) {
				base.onSuccess(info.getId(), responseInfo);
			}
			if (mListener != null) {
				mListener.onSuccess(info.getId(), responseInfo);
			}
			if (AppSettingManager.getSetting(mContext).isAutoInstall()) {
				AppManager.getInstance().installApk(info.getFileSavePath(), mContext);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			info.setState(HttpHandler.State.FAILURE);
			save();
			if (base != null) {
				base.onFailure(error, msg);
			}
			if (mListener != null) {
				mListener.onFailure(error, msg);
			}
		}
	}
}
