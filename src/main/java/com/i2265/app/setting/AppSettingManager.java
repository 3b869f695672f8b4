/*
 * Process-wide holder of user settings backed by one SharedPreferences file. The constructor loads
 * each flag once into a field, and the getters read those fields. Each setter commits the new
 * value synchronously and updates its field only if the commit succeeds. exitApp finishes the
 * given activity and then ends the process.
 */
package com.i2265.app.setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class AppSettingManager {

	private SharedPreferences mSharePre;
	private SharedPreferences.Editor mEdit;
	private static AppSettingManager instance;
	private boolean mIsAutoInstall;// 是否自动安装
	private boolean mIsReceivePush;// 是否接收推送
	private boolean mIsAutoDelAPK;// 是否自动删除
	private boolean mIsLoadImgOnlyWifi;
	private boolean mIsDownloadOnlyWifi;
	private boolean mIsRememberPasswd;
	/**
	 * Each missing key falls back to its default in Constant; remember-password falls back to
	 * false.
	 */
	private AppSettingManager(Context context) {
		mSharePre = context.getSharedPreferences(Constant.SETTING_NAME, Context.MODE_PRIVATE);
		// One Editor is kept and reused by every setter.
		mEdit = mSharePre.edit();
		mIsAutoInstall = mSharePre.getBoolean(Constant.AUTO_INSTALL, Constant.AUTO_INSTALL_DEFAULT);
		mIsReceivePush = mSharePre.getBoolean(Constant.RECEIVE_PUSH, Constant.RECEIVE_PUSH_DEFAULT);
		mIsAutoDelAPK = mSharePre.getBoolean(Constant.AUTO_DEL_APK,Constant.AUTO_DEL_APK_DEFAULT);
		mIsLoadImgOnlyWifi = mSharePre.getBoolean(Constant.LoadImgOnlyWifi,Constant.LoadImgOnlyWifi_Default);
		mIsDownloadOnlyWifi = mSharePre.getBoolean(Constant.DownloadOnlyWifi,Constant.DownloadOnlyWifi_default);
		mIsRememberPasswd = mSharePre.getBoolean(Constant.REMEMBER_PASSWD,false);
	}
	/**
	 * 用户初次创建该对象时值为null
	 * @param context
	 * @return
	 */
	public static AppSettingManager getSetting(Context context){
		// Not synchronized. The first caller's context opens the preferences, and contexts passed
		// later are ignored.
		if (instance==null) {
			instance = new AppSettingManager(context);
		}
		return instance;
	}
	
	public boolean isLoadImgOnlyWifi() {
		return mIsLoadImgOnlyWifi;
	}
	
	public boolean isDownloadOnlyWifi() {
		return mIsDownloadOnlyWifi;
	}
	
	public boolean isAutoInstall() {
		return mIsAutoInstall;
	}
	
	public boolean isReceivePush() {
		return mIsReceivePush;
	}
	
	public boolean isAutoDelAPK() {
		return mIsAutoDelAPK;
	}
	
	public boolean isRememberPasswd() {
		return mIsRememberPasswd;
	}
	/**
	 * commit writes synchronously and returns whether it succeeded. The cached field changes only
	 * on true, so a getter never returns a value that failed to save. Every setter below follows
	 * this pattern.
	 */
	public boolean setLoadImgOnlyWifi(boolean only){
		mEdit.putBoolean(Constant.LoadImgOnlyWifi, only);
		boolean isResult = mEdit.commit();
		if (isResult) {
			mIsLoadImgOnlyWifi = only;
		}
		return isResult;
	}
	
	public boolean setDownloadOnlyWifi(boolean only){
		mEdit.putBoolean(Constant.DownloadOnlyWifi, only);
		boolean isResult = mEdit.commit();
		if (isResult) {
			mIsDownloadOnlyWifi = only;
		}
		return isResult;
	}
	
	public boolean rememberPasswd(boolean isremeber){
		mEdit.putBoolean(Constant.REMEMBER_PASSWD, isremeber);
		boolean isResult = mEdit.commit();
		if (isResult) {
			mIsRememberPasswd = isremeber;
		}
		return isResult;
	}
	/**
	 * 设置自动安装
	 * @param isAuto
	 * @return 等于true 成功 ，false 写入失败
	 */
	public boolean setAutoInstall(boolean isAuto){
		mEdit.putBoolean(Constant.AUTO_INSTALL, isAuto);
		boolean isResult = mEdit.commit();
		if (isResult) {
			mIsAutoInstall = isAuto;
		}
		return isResult;
	}
	
	/**
	 * 设置自动删除安装包
	 * @param isAuto
	 * @return 等于true 成功 ，false 写入失败
	 */
	public boolean setAutoDelAPK(boolean isAuto){
		mEdit.putBoolean(Constant.AUTO_DEL_APK, isAuto);
		boolean result = mEdit.commit();
		if (result) {
			mIsAutoDelAPK = isAuto;
		}
		return result;
	}
	
	/**
	 * 设置是否接收推送
	 * @param receive
	 * @return
	 */
	public boolean setReceivePush(boolean receive){
		mEdit.putBoolean(Constant.RECEIVE_PUSH, receive);
		boolean isResult = mEdit.commit();
		if (isResult) {
			mIsReceivePush = receive;
		}
		return isResult;
	}
	/**
	 * 直接退出应用
	 */
	public void exitApp(Activity activity){
		if (activity != null) {
			activity.finish();
		}
		// Kills this process by its own pid; System.exit follows as a second way to end it.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
