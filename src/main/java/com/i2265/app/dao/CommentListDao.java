package com.i2265.app.dao;

import com.i2265.app.bean.CommentBean;
import com.i2265.app.dao.inter.OnHttpRequest;

import java.util.List;

public interface CommentListDao {
	/**
	 * 获取游戏评论接口
	 * @param request
	 */
	void getCommentList(OnHttpRequest<List<CommentBean>> request);
	/**
	 * 获取更多评论接口
	 * @param request
	 */
	void getCommentListMore(OnHttpRequest<List<CommentBean>> request);
	/**
	 * 保存游戏评论接口
	 * @param request
	 */
	void saveComment(String comment,OnHttpRequest<String> request);
}
