package com.i2265.app.bean;

/**
 * One home-page banner slide from get_index_img: id is the game the slide opens, img its image URL.
 */
public class BannerBean {
	private String id;
	private String img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
