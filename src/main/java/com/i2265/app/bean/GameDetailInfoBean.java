package com.i2265.app.bean;

import java.util.List;

/**
 * The detail record of one game from get_app_info. appid, id, title, version and the wangpan
 * JSON string (parsed by getWangpan()) come from GameDetailBean.
 */
public class GameDetailInfoBean extends GameDetailBean {
	private String classid;
	private String time;
	private float rating;
	private String language;
	private String system;
	private String author;
	private String classic;
	private String intro;
	private List<GameItemBean> otherdownload;
	private String jietu;
	private String download_url;
	private String tag_list;
	private String icon;

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getClassic() {
		return classic;
	}

	public void setClassic(String classic) {
		this.classic = classic;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public List<GameItemBean> getOtherdownload() {
		return otherdownload;
	}

	public void setOtherdownload(List<GameItemBean> otherdownload) {
		this.otherdownload = otherdownload;
	}

	public String getJietu() {
		return jietu;
	}

	public void setJietu(String jietu) {
		this.jietu = jietu;
	}

	/**
	 * The same string GameItemBean gives for this URL (never null), so a download started from a
	 * list row is found again here by URL.
	 */
	public String getDownload_url() {
		GameItemBean item = new GameItemBean();
		item.setDownload_url(download_url);
		return item.getDownload_url();
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public String getTag_list() {
		return tag_list;
	}

	public void setTag_list(String tag_list) {
		this.tag_list = tag_list;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
