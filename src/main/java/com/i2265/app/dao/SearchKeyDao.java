/*
 * Declares the asynchronous fetch of hot search keywords, delivered as a list through an
 * OnHttpRequest callback.
 */
package com.i2265.app.dao;

import com.i2265.app.bean.SearchKeyBean;
import com.i2265.app.dao.inter.OnHttpRequest;

import java.util.List;

public interface SearchKeyDao {
	/**
	 * 获取搜索热词接口
	 * @param request
	 */
	void getSearchKey(OnHttpRequest<List<SearchKeyBean>> request);
}
