/*
 * Declares asynchronous fetches of a game list, one game and more of the list; results arrive
 * through OnHttpRequest callbacks, and getGameListMore also returns a boolean.
 */
package com.i2265.app.dao;

import com.i2265.app.bean.GameItemBean;
import com.i2265.app.dao.inter.OnHttpRequest;

import java.util.List;

public interface GameListDao {
	/**
	 * 获取游戏列表接口
	 * @param request
	 */
	void getGameList(OnHttpRequest<List<GameItemBean>> request);

	void getGame(OnHttpRequest<GameItemBean> request);

	boolean getGameListMore(OnHttpRequest<List<GameItemBean>> request);
}
