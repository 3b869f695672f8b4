/*
 * Android service that shows the shared DownloadManager's downloads as a notification and keeps
 * itself in the foreground while they run. getDownloadManager starts the service and lazily
 * creates the static manager and notification builder. onStartCommand builds the notification from
 * that builder and registers a listener on the manager. The listener tracks started ids in the
 * loading map and posts progress under each id. When downloads finish or are cancelled, it leaves
 * the foreground. onDestroy stops all downloads and saves their records.
 */
package com.i2265.app.http.download;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.i2265.app.R;
import com.i2265.app.ui.activity.DownLoadManagerActivity;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {
	// 通知栏
	private static NotificationCompat.Builder mNotificationBuilder;
	private RemoteViews mRemoteView;
	private Notification notification;
	// 服务控制
	private static NotificationManager mNotificationManager;
	/**
	 * Holds ids that have started and have not yet succeeded or been cancelled; progress is shown
	 * only for ids in this map.
	 */
	private Map<Long, DownloadInfo> loading = new HashMap<Long,DownloadInfo>();
	private static DownloadManager DOWNLOAD_MANAGER;
	
	/**
	 * Starts the service on every call but creates the manager and builder only once.
	 * onStartCommand builds a notification only when mNotificationBuilder is non-null.
	 */
	public static DownloadManager getDownloadManager(Context appContext) {
		// 开启服务
		Intent downloadSvr = new Intent(appContext, DownloadService.class);
		appContext.startService(downloadSvr);
		if (DOWNLOAD_MANAGER == null) {
		    DOWNLOAD_MANAGER = new DownloadManager(appContext);
		}
		if (mNotificationBuilder == null) {
		    mNotificationBuilder = new NotificationCompat.Builder(appContext);
		}
		return DOWNLOAD_MANAGER;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
	
	}

	/**
	 * Guards startForeground so that it runs once, until stopFore clears the flag.
	 */
	private boolean isForeGround;
	public void startFore(int id,Notification notif){
		try {
			if (!isForeGround) {
				isForeGround = true;
				startForeground(id, notif);
			}
		} catch (Throwable e) {
			// 错误
		}
	}
	
	public void stopFore(){
		stopForeground(true);
		isForeGround = false;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    try {
		// A new RemoteViews is made on every start command, and setNotification attaches the
		// latest one to the shared notification.
		mRemoteView = new RemoteViews(getPackageName(),R.layout.notification_layout);
		// 创建空通知唯一ID
		if (notification == null && mNotificationBuilder!=null) {
		    Intent it = new Intent(this,DownLoadManagerActivity.class);
		    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    PendingIntent pendingIntent = PendingIntent.
		    	    	    
		    	    	    getActivity(this, 0, it, PendingIntent.FLAG_CANCEL_CURRENT);
		    notification = mNotificationBuilder.setAutoCancel(true).setSmallIcon(R.drawable.i2265_logo).setTicker("正在下载").setContentText("").setContentTitle("").setContentInfo("").setDefaults(Notification.DEFAULT_LIGHTS).setContent(mRemoteView).setContentIntent(pendingIntent).build();
		    notification.flags |= Notification.FLAG_NO_CLEAR;
		}
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if(DOWNLOAD_MANAGER!=null){
		    DOWNLOAD_MANAGER.setOnDownLoadListener(new DownloadManager.OnDownLoadListener() {
			// id downloadinfo 信息，responseinfo 本次下载的响应数据 state下载状态
			// speed，下载速度，已下载，总长度,显示1/2 downloadinfo
			@Override
			public void onSuccess(long id, ResponseInfo<File> responseInfo) {
				loading.remove(id);
				List<DownloadInfo> downloadingList = DOWNLOAD_MANAGER.getDownloadingList();
				if (downloadingList==null||downloadingList.size()<=0) {
					// Leaves the foreground only when the manager reports no running downloads; a
					// null list counts as none.
					stopForeground(true);
				}
			}

			@Override
			public void onStart(long id, DownloadInfo downloadInfo) {
				// 开始
				setNotification(id, "", 0, 0, "", downloadInfo);
				// The notification is filled first, so the foreground notification shows this
				// download.
				startFore((int)id, notification);
				loading.put(id, downloadInfo);
			}

			@Override
			public void onLoading(long id, String speed, long total, long current, String display, DownloadInfo downloadInfo) {
				// 正在下载
				 if (loading.containsKey(id)) {
				     setNotification(id, speed, total, current, display, downloadInfo);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// 失败
			}

			@Override
			public void onCancelled(long id) {
				// 取消id，关闭对应的通知
				loading.remove(id);
				// The foreground ends once no tracked download remains, and the cancelled
				// download's notification is removed by its id.
				if (loading.isEmpty()) {
				    stopFore();
				}
				List<DownloadInfo> downloadingList = DOWNLOAD_MANAGER.getDownloadingList();
				if (downloadingList!=null) {
					int size = downloadingList.size();
				}
				mNotificationManager.cancel((int)id);
			}
			
		});
		} 
	    } catch (Throwable e) {
	    }
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	/**
	 * Writes the file name, speed, ratio text and progress bar into the shared notification's
	 * layout, then posts it under the download id. total and current are cast to int, and any
	 * error is swallowed.
	 */
	private void setNotification(long id, String speed, long total, long current, String display,DownloadInfo downloadInfo) {
	    try {
		notification.contentView = mRemoteView;
		if (downloadInfo!=null) {
			notification.contentView.setTextViewText(R.id.notification_title, downloadInfo.getFileName());
		}
		notification.contentView.setTextViewText(R.id.notification_speed, speed);
		notification.contentView.setTextViewText(R.id.notification_ratio, display);
		notification.contentView.setProgressBar(R.id.notification_progress, (int)total, (int)current, false);
		mNotificationManager.notify((int)id, notification);
	    } catch (Throwable e) {
	    }
	}
	
	

	@Override
	public void onDestroy() {
		// Downloads are stopped first and then the list is saved; a DbException from either call
		// ends the block.
		if (DOWNLOAD_MANAGER!=null) {
			try {
				DOWNLOAD_MANAGER.stopAllDownload();
				// 保存记录
				DOWNLOAD_MANAGER.backupDownloadInfoList();
			} catch (DbException e) {

			}
		}
		super.onDestroy();
	}
	
	/**
	 * Scans the running services for this class name; a null or empty list means it is not
	 * running.
	 */
	public static boolean isServiceRunning(Context context) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList == null || serviceList.size() == 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(DownloadService.class.getName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
