package com.i2265.app.dao.impl;

import com.alibaba.fastjson.JSON;
import com.i2265.app.bean.GameDetailInfoBean;
import com.i2265.app.dao.GameDetailDao;
import com.i2265.app.dao.http.HttpRequest;
import com.i2265.app.dao.inter.OnHttpRequest;

/**
 * Fetches one game's detail by id through the get_app_info action.
 */
public class Game_DetailImpl extends HttpRequest
	implements GameDetailDao{

	@Override
	public void getGameDetailInfo(String id,
			OnHttpRequest<GameDetailInfoBean> requst) {
		StringCondition<GameDetailInfoBean> condition = new StringCondition<GameDetailInfoBean>() {

			@Override
			public void onError(Code code) {
				
			}

			@Override
			public GameDetailInfoBean doCondition(String src) throws Exception {
				// An empty body, a null body or the literal "false" yields null instead of a
				// parsed object.
				return src == null || src.equals("") || src.equals("false") ? null : JSON.parseObject(src,GameDetailInfoBean.class);
			}
		};
		
		// The id is passed as given; no check is made for null or empty ids.
		ConcatParams params = new ConcatParams("get_app_info")
									.concat("id", id);
		
		doGetString(params, condition, requst);
	}

}
