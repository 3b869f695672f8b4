/*
 * Holds a game's detail record. Most getters return fields as set, but getIcons prefixes the site
 * host, getWangpan parses stored JSON array text into WangpanBean entries on each call, and
 * getIs_sc turns the long flag into a boolean. The nested WangpanBean is one entry of that parsed
 * list.
 */
package com.i2265.app.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class GameDetailBean {

	private String appid;
	private String id;
	private String title;
	private String game_name;
	private String size;
	private String version;
	private String jieshao;
	private String icons;
	private String type;
	private String lock;
	private String logob;
	private String crack_jie;
	private String score_num;
	private String timeName;
	private String retime;
	/**
	 * Kept as raw JSON text; edits to a list returned by getWangpan are not written back here.
	 */
	private String wangpan;
	/**
	 * Only the value 1 counts as true in getIs_sc.
	 */
	private long is_sc;
	private long sc_num;
	private String pinglun_count;
	private String downsurl;
	private List<OtherDownLoadBean> otherxiazai;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGame_name() {
		return game_name;
	}

	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getJieshao() {
		return jieshao;
	}

	public void setJieshao(String jieshao) {
		this.jieshao = jieshao;
	}

	public String getIcons() {
		// Missing icons give "" rather than the host alone, unlike CommentBean, which returns
		// null.
		return icons==null||"".equals(icons)?"":"http://www.appsite.example"+icons;
	}

	public void setIcons(String icons) {
		this.icons = icons;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLock() {
		return lock;
	}

	public void setLock(String lock) {
		this.lock = lock;
	}

	public String getLogob() {
		return logob;
	}

	public void setLogob(String logob) {
		this.logob = logob;
	}

	public String getCrack_jie() {
		return crack_jie;
	}

	public void setCrack_jie(String crack_jie) {
		this.crack_jie = crack_jie;
	}

	public String getScore_num() {
		return score_num;
	}

	public void setScore_num(String score_num) {
		this.score_num = score_num;
	}

	public String getTimeName() {
		return timeName;
	}

	public void setTimeName(String timeName) {
		this.timeName = timeName;
	}

	public String getRetime() {
		return retime;
	}

	public void setRetime(String retime) {
		this.retime = retime;
	}

	public List<WangpanBean> getWangpan() {
		List<WangpanBean> wangpans = null;
		try {
			// Each call parses afresh and returns a new list; any parse failure returns null.
			wangpans = JSON.parseArray(wangpan, WangpanBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wangpans;
	}

	public void setWangpan(String wangpan) {
		this.wangpan = wangpan;
	}

	public boolean getIs_sc() {
		// Any value other than 1, such as 0, 2 or -1, gives false.
		return is_sc==1?true:false;
	}

	public void setIs_sc(long is_sc) {
		this.is_sc = is_sc;
	}

	public long getSc_num() {
		return sc_num;
	}

	public void setSc_num(long sc_num) {
		this.sc_num = sc_num;
	}

	public String getPinglun_count() {
		return pinglun_count;
	}

	public void setPinglun_count(String pinglun_count) {
		this.pinglun_count = pinglun_count;
	}

	public String getDownsurl() {
		return downsurl;
	}

	public void setDownsurl(String downsurl) {
		this.downsurl = downsurl;
	}

	public List<OtherDownLoadBean> getOtherxiazai() {
		return otherxiazai;
	}

	public void setOtherxiazai(List<OtherDownLoadBean> otherxiazai) {
		this.otherxiazai = otherxiazai;
	}

	/**
	 * The no-argument constructor lets JSON.parseArray create an entry and fill it through its
	 * setters.
	 */
	public static class WangpanBean {
		private String key_num;
		private String name;
		private String a_name;
		private String urls;

		public WangpanBean() {
		}

		/**
		 * This constructor leaves key_num null.
		 */
		public WangpanBean(String name, String a_name, String urls) {
			this.name = name;
			this.a_name = a_name;
			this.urls = urls;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getA_name() {
			return a_name;
		}

		public void setA_name(String a_name) {
			this.a_name = a_name;
		}

		public String getUrls() {
			return urls;
		}

		public void setUrls(String urls) {
			this.urls = urls;
		}

		public String getKey_num() {
			return key_num;
		}

		public void setKey_num(String key_num) {
			this.key_num = key_num;
		}

		@Override
		public String toString() {
			return "WangpanBean [name=" + name + ", a_name=" + a_name
					+ ", urls=" + urls + ", key_num=" + key_num + "]";
		}

	}
}
