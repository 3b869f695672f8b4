package com.i2265.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One category row from get_class_app: its id, title and a few preview games.
 */
public class ClassicItemBean {
	private String id;
	private String title;
	private List<GameItemBean> items;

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

	/**
	 * Never returns null: a category without games gives an empty list.
	 */
	public List<GameItemBean> getItems() {
		if (items == null) {
			items = new ArrayList<GameItemBean>();
		}
		return items;
	}

	public void setItems(List<GameItemBean> items) {
		this.items = items;
	}
}
