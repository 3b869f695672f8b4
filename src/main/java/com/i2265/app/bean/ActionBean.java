/*
 * Holds an action entry's name, id and icon path. getIcons prefixes the stored path with the site
 * host, so a null path yields the host followed by "null".
 */
package com.i2265.app.bean;

public class ActionBean {
	private String ll_name;
	private String id;
	private String icons;
	public String getLl_name() {
		return ll_name;
	}

	public void setLl_name(String ll_name) {
		this.ll_name = ll_name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIcons() {
		return "http://www.appsite.example"+icons;
	}

	public void setIcons(String icons) {
		this.icons = icons;
	}
}
