/*
 * Declares the asynchronous fetch of the classic recommendation list, delivered through an
 * OnHttpRequest callback.
 */
package com.i2265.app.dao;

import com.i2265.app.bean.ClassicItemBean;
import com.i2265.app.dao.inter.OnHttpRequest;

import java.util.List;

public interface ClassicItemDao {
	/**
	 * 获取经典推荐列表接口
	 * @param request
	 */
	void getClassItem(OnHttpRequest<List<ClassicItemBean>> request);
}
