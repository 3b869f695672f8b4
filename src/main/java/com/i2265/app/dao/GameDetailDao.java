package com.i2265.app.dao;

import com.i2265.app.bean.GameDetailInfoBean;
import com.i2265.app.dao.inter.OnHttpRequest;

public interface GameDetailDao {
	/**
	 * 获取游戏详情接口
	 * @param game_id 游戏id
	 * @param request
	 */
	void getGameDetailInfo(String game_id,OnHttpRequest<GameDetailInfoBean> request);
}
