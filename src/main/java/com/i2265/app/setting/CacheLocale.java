/*
 * Singleton for locally cached data. Praise marks live only in memory for the life of the
 * instance. The user's name and password are stored in the same preferences file as the app
 * settings, which is opened once at construction.
 */
package com.i2265.app.setting;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class CacheLocale {
	// 本地缓存
	private static CacheLocale instance;
	private Context mContext;
	private SharedPreferences mSharePre;
	private SharedPreferences.Editor mEdit;
	// 用户信息
	private String userInfo = "userinfo";
	// 随机key
	private final char[] hex = { 'K', 'E', 'Y', '_', 'H', 'E', 'R', 'E' };
	// 存储点赞等缓存
	private Map<String, Boolean> praiseMap = null;

	private CacheLocale(Context context) {
		this.mContext = context;
		initPre();
	}

	private void initPre() {
		// Evaluated as (mContext != null && mSharePre == null) || mEdit == null, because && binds
		// tighter than ||.
		if (mContext != null && mSharePre == null || mEdit == null) {
			mSharePre = mContext.getSharedPreferences(Constant.SETTING_NAME, Context.MODE_PRIVATE);
			mEdit = mSharePre.edit();
		}
	}

	public static CacheLocale getCache(Context context) {
		if (instance == null) {
			instance = new CacheLocale(context);
		}
		return instance;
	}
	/**
	 * 点赞本地缓存
	 * @param commentId
	 */
	public void setPraiseCache(String commentId) {
		if (praiseMap == null) {
			praiseMap = new HashMap<String, Boolean>();
		}
		// Only the key's presence matters: the value is always true and checkPraised uses
		// containsKey.
		praiseMap.put(commentId, true);
	}
	/**
	 * 检查是否点赞
	 * @param commentId
	 * @return ,若为点赞返回true, 否则返回false
	 */
	public boolean checkPraised(String commentId) {
		if (praiseMap == null)
			return false;
		return praiseMap.containsKey(commentId);
	}

	public void writeLocale(String key, String value) {
		
	}

	public void readLocale(String key) {
		
	}
	
	/**
	 * 保存用户登陆信息
	 */
	public void saveUserLogin(String uname,String upasswd) {
		mEdit.putString(Constant.UserName, uname);
		mEdit.putString(Constant.UserPasswd, upasswd);
		// Committed synchronously; the result is not checked.
		mEdit.commit();
	}
	/**
	 * 获取用户登录信息
	 * @return map
	 */
	public Map<String, String> readUserLoginCacheLocale (){
		// Missing entries come back as empty strings, so the returned map always holds both keys.
		String name = mSharePre.getString(Constant.UserName, "");
		String passwd  = mSharePre.getString(Constant.UserPasswd, "");
		Map<String, String> map = new HashMap<String, String>();
		map.put(Constant.UserName, name);
		map.put(Constant.UserPasswd, passwd);
		return map;
	}

}
