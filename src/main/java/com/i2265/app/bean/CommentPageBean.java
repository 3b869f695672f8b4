/*
 * Pairs a list of CommentBean entries with a separate total count; the total is stored as given,
 * not derived from the list size.
 */
package com.i2265.app.bean;

import java.util.List;

public class CommentPageBean {
	private List<CommentBean> commentList;
	private long total;

	public List<CommentBean> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentBean> commentList) {
		this.commentList = commentList;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}
}
