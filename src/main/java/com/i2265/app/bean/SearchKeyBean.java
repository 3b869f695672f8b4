package com.i2265.app.bean;

/**
 * One hot search keyword from get_search; time is only set locally when a search runs.
 */
public class SearchKeyBean {
	private String title;
	private long time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
