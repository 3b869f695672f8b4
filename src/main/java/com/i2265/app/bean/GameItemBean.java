/*
 * Holds one game list entry. Getters return fields as set, except getDownload_url, which returns
 * "" for null and percent-encodes the file name at the end of .apk links.
 */
package com.i2265.app.bean;

import android.util.Log;

import java.net.URLEncoder;

public class GameItemBean {
	private String classid;
	private String appid;
	private String title;
	private String size;
	private float rating;

	private String download_url;
	private float tag;
	private String icon;
	private String id;
	private String tag_list;

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getDownload_url() {
		if (download_url==null) {
			Log.e("", "url==null");
			return "";
		}
		String url=download_url;
		// URL-encode the file name part of .apk links
		if (url.endsWith(".apk")) {
			try {
				// Splitting on "/" isolates the last path segment, the file name.
				String[] split = download_url.split("\\/");
				// Form encoding writes a space as "+", which a path keeps literally, so it becomes %20.
				String encodedName=URLEncoder.encode(split[split.length - 1],"UTF-8").replace("+", "%20");
				// String.replace swaps every occurrence of the file name text in the URL for the
				// encoded form.
				url= download_url.replace(split[split.length - 1],encodedName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public float getTag() {
		return tag;
	}

	public void setTag(float tag) {
		this.tag = tag;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTag_list() {
		return tag_list;
	}

	public void setTag_list(String tag_list) {
		this.tag_list = tag_list;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
