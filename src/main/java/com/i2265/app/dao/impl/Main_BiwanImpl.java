/*
 * Pages through the game list from the get_type_list action with type 3, parsing each JSON array
 * reply into GameItemBean objects. getGameList restarts at page 0 and getGameListMore asks for the
 * next page; both share the page counter and the more flag, which the error callback steps back or
 * clears.
 */
package com.i2265.app.dao.impl;

import com.alibaba.fastjson.JSON;
import com.i2265.app.bean.GameItemBean;
import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.http.HttpRequest;
import com.i2265.app.dao.inter.OnHttpRequest;

import java.util.List;

public class Main_BiwanImpl extends HttpRequest
	implements GameListDao {
	
	private long page;
	private boolean more;
	
	{
		// Sets more to true at construction so getGameListMore works before getGameList is called.
		reset();
	}
	
	private void reset(){
		page = 0;
		more = true;
	}
	
	@Override
	public void getGameList(OnHttpRequest<List<GameItemBean>> requst) {
		reset();
		StringCondition<List<GameItemBean>> condition = new StringCondition<List<GameItemBean>>() {

			@Override
			public List<GameItemBean> doCondition(String src) throws Exception {
				return src == null || src.equals("") || src.equals("false") ? null : JSON.parseArray(src,GameItemBean.class);
			}

			@Override
			public void onError(Code code) {
				
			}
		};
		ConcatParams params = new ConcatParams("get_type_list")
				.concat("type", "3")
				.concat("page", "0");
		
		doGetString(params, condition, requst);
	}

	@Override
	public void getGame(OnHttpRequest<GameItemBean> requst) {
		
	}

	@Override
	public boolean getGameListMore(OnHttpRequest<List<GameItemBean>> requst) {
		
		if(!more)
			return false;
		
		page++;
		
		StringCondition<List<GameItemBean>> condition = new StringCondition<List<GameItemBean>>() {

			@Override
			public List<GameItemBean> doCondition(String src) throws Exception {
				return src == null || src.equals("") || src.equals("false") ? null : JSON.parseArray(src,GameItemBean.class);
			}

			@Override
			public void onError(Code code) {
				// Rolls back the page++ so the failed page is retried; Code.NONE ends paging until
				// the next reset.
				page--;
				if(code == Code.NONE)
					more = false;
			}
		};
		ConcatParams params = new ConcatParams("get_type_list")
				.concat("type", "3")
				.concat("page", String.valueOf(page));
		
		doGetString(params, condition, requst);
		
		return true;
	}

}
