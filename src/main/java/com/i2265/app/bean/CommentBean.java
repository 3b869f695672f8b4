/*
 * Holds one comment as the server sends it, a serializable record with a getter and setter per
 * field. The comment it replies to arrives as raw JSON text in parent_obj and is parsed on demand
 * by getParent_comment into the nested CommentParent. Only getIcon and CommentParent's getLou_num
 * change a value on the way out; every other getter returns the field exactly as stored.
 */
package com.i2265.app.bean;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * serialVersionUID must stay fixed for serialized instances to keep reading back.
 */
public class CommentBean implements Serializable {
	
	private static final long serialVersionUID = 6063961239203419050L;

	private String id;

	private String create_time;

	private long useid;

	private String name;

	/**
	 * Stored as a path relative to the site, and setIcon keeps it as given. getIcon adds the host,
	 * so an icon of "/u/1.png" comes back as the host followed by "/u/1.png". Passing getIcon's
	 * result back into setIcon would therefore put the host in front twice.
	 */
	private String icon;

	private String phone_model;

	private String retext;

	private long ll_source_type;
	
	private String lou;

	private long good;

	private String parent_obj;

	private String reply_count;
	
	private String parent_id;

	public String getIcon() {
		// Empty or missing icons become null rather than a bare host URL, so callers can test for
		// no avatar.
		return icon==null||"".equals(icon)?null:"http://www.appsite.example"+icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public long getGood() {
		return good;
	}

	public void setGood(long good) {
		this.good = good;
	}

	public String getParent_obj() {
		return parent_obj;
	}

	public void setParent_obj(String parent_obj) {
		this.parent_obj = parent_obj;
	}

	/**
	 * Parses parent_obj as JSON on every call; malformed JSON is swallowed and null returned.
	 */
	public CommentParent getParent_comment() {
		// Stays null when parsing throws, so callers must check for null before reading the
		// parent.
		CommentParent parent= null;
		try {
			// A new CommentParent is built from the text on every call. Repeated calls therefore
			// give separate objects, and changing one through its setters does not change
			// parent_obj or what later calls return.
			parent = JSONObject.parseObject(parent_obj, CommentParent.class);
		} catch (JSONException e) {
		}
		return parent;
	}

	public String getReply_count() {
		return reply_count;
	}


	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}

	public long getLl_source_type() {
		return ll_source_type;
	}

	public void setLl_source_type(long ll_source_type) {
		this.ll_source_type = ll_source_type;
	}


	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getPhone_model() {
		return phone_model;
	}

	public void setPhone_model(String phone_model) {
		this.phone_model = phone_model;
	}

	public String getRetext() {
		return retext;
	}

	public void setRetext(String retext) {
		this.retext = retext;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getUseid() {
		return useid;
	}

	public void setUseid(long useid) {
		this.useid = useid;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getLou() {
		return lou;
	}

	public void setLou(String lou) {
		this.lou = lou;
	}

	/**
	 * All fields are strings here, unlike the long useid and ll_source_type of the outer class.
	 */
	public static class CommentParent{
		private String id;
		private String lou_num;
		private String phone_model;
		private String retext;
		private String ll_source_type;
		private String create_time;
		private String useid;
		private String name;
		
		public String getLou_num() {
			// Returns "" instead of null so it can be concatenated directly.
			return lou_num==null?"":lou_num;
		}
		public void setLou_num(String lou_num) {
			this.lou_num = lou_num;
		}
		public String getCreate_time() {
			return create_time;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getLl_source_type() {
			return ll_source_type;
		}
		public void setLl_source_type(String ll_source_type) {
			this.ll_source_type = ll_source_type;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getPhone_model() {
			return phone_model;
		}
		public void setPhone_model(String phone_model) {
			this.phone_model = phone_model;
		}
		public String getRetext() {
			return retext;
		}
		public void setRetext(String retext) {
			this.retext = retext;
		}
		public String getUseid() {
			return useid;
		}
		public void setUseid(String useid) {
			this.useid = useid;
		}
	}

}
