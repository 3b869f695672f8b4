/*
 * Static helpers that hold no state. They format byte and download counts, Base64-encode and
 * decode UTF-8 text, format epoch timestamps, build a label/value span with a grey value, turn a
 * "yyyy-MM-dd HH:mm:ss" time into a relative "ago" string, and check Wi-Fi. timeToduration parses
 * the time and passes both the elapsed and the absolute millis to formatDuration. For older times,
 * formatDuration falls back to formatTime_13_month or formatTime_13_year.
 */
package com.i2265.app.apps;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.i2265.app.R;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

	/**
	 * 将字节数格式化为 B / KB / MB 字符串
	 */
	public static String formatStr2Size(float src_Byte) {
		String result = "";
		// Zero and negative sizes both give "0 B".
		if (src_Byte <= 0) {
			result = "0 B";
		} else if (src_Byte < 1024) {
			result = String.format(Locale.ENGLISH, "%.0f B", src_Byte);
		} else if (src_Byte >= 1024 && src_Byte < 1024 * 1024) {
			// For example, 1536 gives "1.50 KB".
			result = String.format(Locale.ENGLISH, "%.2f KB", src_Byte / 1024);
		} else if (src_Byte >= 1024 * 1024) {
			// Everything from 1024*1024 up, gigabytes included, stays in MB: 3145728 gives "3.00
			// MB".
			result = String.format(Locale.ENGLISH, "%.2f MB", src_Byte
					/ (1024 * 1024));
		}
		return result;
	}

	public static String formatStr2Downloads(float src_downloads) {
		String result;
		if (src_downloads <= 0) {
			result = "0 次下载";
		} else if (src_downloads < 10000) {
			result = String.format(Locale.ENGLISH, "%.0f 次下载", src_downloads);
		} else if (src_downloads >= 10000 && src_downloads < 100000000) {
			result = String.format(Locale.ENGLISH, "%.2f万 次下载",
					src_downloads / 10000);
		} else {
			result = String.format(Locale.ENGLISH, "%.2f亿 次下载",
					src_downloads / (100000000));
		}
		return result;
	}

	public static String encodeBase64(String str) {
		byte[] bytes = null;
		String encoded=null;
		try {
			bytes = str.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// If getting the UTF-8 bytes failed, the method returns null.
		if (bytes!=null) {
			encoded=new BASE64Encoder().encode(bytes);
		}
		return encoded;
	}

	public static String decodeBase64(String str) {
		if (str != null) {
			BASE64Decoder decoder = new BASE64Decoder();
			try {
				byte[] bytes = decoder.decodeBuffer(str);
				return new String(bytes, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	public static String formatTime10(String seconds){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
		// Appending "000" turns seconds into milliseconds while still text, so "1700" becomes
		// 1700000 ms; non-digit input makes parseLong throw.
		return sdf.format(new Date(Long.parseLong(seconds+"000")));
	}
	public static String formatTime_13_month(String mills){
		SimpleDateFormat sdf=new SimpleDateFormat("MM-dd HH:mm",Locale.CHINA);
		// Here the input is already in milliseconds.
		return sdf.format(new Date(Long.parseLong(mills)));
	}
	public static String formatTime_13_year(String mills){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		return sdf.format(new Date(Long.parseLong(mills)));
	}

	/**
	 * The grey span starts two characters after label, covering the space before value and then
	 * value itself.
	 */
	public static Spannable getSpann(String label, String value) {
		SpannableString spanStr = new SpannableString(label + " : " + value);
		// The end index equals the full text length: "Size : 10" spans 6 to 9. EXCLUSIVE_INCLUSIVE
		// also greys any text later inserted at the end.
		spanStr.setSpan(new ForegroundColorSpan(0xffc1c1c1), label.length() + 2,
				label.length() + value.length() + 3,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return spanStr;
	}
	public static String timeToduration(Context ctx,String time){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		String duration = "";
		// On a parse failure the result stays "".
		try {
		    Date d = sdf.parse(time);
		    long timeMillis=d.getTime();
		    long nowMillis=System.currentTimeMillis();
		    // A time in the future gives a negative elapsed value, which formatDuration reports as
		    // just now.
		    long elapsed=nowMillis-timeMillis;
		    duration=formatDuration(ctx,elapsed,timeMillis);
		} catch (ParseException e) {
		    e.printStackTrace();
		}
		return duration;
	
	}
	private static String formatDuration(Context context,long duration,long mills){
		Resources res = context.getResources();
		// Minutes and hours are floored: 150 s gives "2" plus mins_ago, and 7300 s gives "2" plus
		// hours_ago. Beyond 24 h it shows month-day, and beyond 365 days the full date.
		long sec=duration/1000;
		if(sec<=60){
			
			return res.getString(R.string.just_now);
		}else if(sec>60&&sec<=(60*60)){
			return sec/60+res.getString(R.string.mins_ago);
		}else if(sec>3600&&sec<=(60*60*24)){
			return sec/3600+res.getString(R.string.hours_ago);
		}else if(sec>(60*60*24)&&sec<=(60*60*24*365)){
			return formatTime_13_month(String.valueOf(mills));
		}else{
			return formatTime_13_year(String.valueOf(mills));
		}
	}
	/**
	 * 判断当前 WiFi 是否已连接
	 * 
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiNetworkInfo.isConnected();
	}

}
