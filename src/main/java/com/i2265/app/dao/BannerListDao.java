/*
 * Declares the asynchronous fetch of the banner list, whose result arrives through an
 * OnHttpRequest callback.
 */
package com.i2265.app.dao;

import com.i2265.app.bean.BannerBean;
import com.i2265.app.dao.inter.OnHttpRequest;

import java.util.List;

public interface BannerListDao {
	/**
	 * 获取Banner图片接口
	 * @param requst
	 */
	void GetBannerList(OnHttpRequest<List<BannerBean>> requst);
}
