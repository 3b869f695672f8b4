/*
 * Keys and default values for the app's settings file. AppSettingManager and CacheLocale both
 * store under SETTING_NAME, so their keys share one namespace.
 */
package com.i2265.app.setting;

/**
 * APP 常量设置类
 */
public class Constant {
	
	
	
	
	/**
	 * 设置默认文件
	 */
	public static final String SETTING_NAME = "bzsetting";
	public static final String AUTO_INSTALL = "auto_install"; // 自动安装
	public static final boolean AUTO_INSTALL_DEFAULT = true;
	/**
	 * Saved values are found by this exact string, so changing it loses settings already stored.
	 */
	public static final String RECEIVE_PUSH = "recevie_push"; // 接收推送
	public static final boolean RECEIVE_PUSH_DEFAULT = true;
	public static final String AUTO_DEL_APK = "auto_del_apk"; // 自动删除
	public static final boolean AUTO_DEL_APK_DEFAULT = false;
	public static final String LoadImgOnlyWifi = "load_img_only_wifi";// 只在wifi下加载
	public static final boolean LoadImgOnlyWifi_Default = false;
	public static final String DownloadOnlyWifi ="download_only_wifi";// 只在wifi下下载
	public static final boolean DownloadOnlyWifi_default = false;
	/**
	 * Has no default constant; AppSettingManager reads it with false.
	 */
	public static final String REMEMBER_PASSWD = "remember_passwd";
	public static final String UserName = "user_name";
	public static final String UserPasswd = "user_passwd";
	
}
