/*
 * Wraps Picasso behind a shared singleton builder. Each use must start with with(), which
 * refreshes the static Wi-Fi-only setting, the connectivity state and the Picasso instance, then
 * load, optionally loading and error, and finally into. When images are limited to Wi-Fi and Wi-Fi
 * is off, load requests R.drawable.load_error instead of the URL.
 */
package com.i2265.app.apps;

import android.content.Context;
import android.widget.ImageView;

import com.i2265.app.R;
import com.i2265.app.setting.AppSettingManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class BitmapLoader {
	private static Picasso picasso;
	private static boolean wifiConnected;
	private static boolean mOnlyWifi;
	private static BitmapLoader instance;
	/**
	 * The pending request lives on the shared instance, so the chain from load to into must finish
	 * before another load starts.
	 */
	private RequestCreator request;
	private BitmapLoader(Context context){
		
		
	}
	public static BitmapLoader with(Context context) {
		if (instance==null) {
			instance=new BitmapLoader(context);
		}
		mOnlyWifi=AppSettingManager.getSetting(context).isLoadImgOnlyWifi();
		wifiConnected= AppUtils.isWifiConnected(context);
		picasso=Picasso.with(context);
		return instance;
	}
	public BitmapLoader load(String url){
		if (mOnlyWifi&&!wifiConnected) {
			request=picasso.load(R.drawable.load_error);
		}else{
			request=picasso.load(url);
		}
		return this;
	}
	public BitmapLoader loading(int resourceId) {
		request=request.placeholder(resourceId);
		return this;
	}
	public BitmapLoader error(int resourceId) {
		request=request.error(resourceId);
		return this;
	}
	public void into(ImageView img){
		request.into(img);
	}
}
