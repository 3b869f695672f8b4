/*
 * Fetches the search keyword list from the server with the inherited HttpRequest helper. fastjson
 * parses the reply into SearchKeyBean objects for the caller's callback.
 */
package com.i2265.app.dao.impl;

import com.alibaba.fastjson.JSON;
import com.i2265.app.bean.SearchKeyBean;
import com.i2265.app.dao.SearchKeyDao;
import com.i2265.app.dao.http.HttpRequest;
import com.i2265.app.dao.inter.OnHttpRequest;

import java.util.List;

public class SearchKeyDaoImpl extends HttpRequest implements SearchKeyDao {

	@Override
	public void getSearchKey(OnHttpRequest<List<SearchKeyBean>> result) {
		ConcatParams params = new ConcatParams("get_search");
		StringCondition<List<SearchKeyBean>> condition = new StringCondition<List<SearchKeyBean>>() {

			@Override
			public List<SearchKeyBean> doCondition(String src) throws Exception {
				// A null, empty or literal "false" body returns null, so no parse is attempted.
				if (src == null || src.equals("") || src.equals("false")) {
					return null;
				}
				return JSON.parseArray(src, SearchKeyBean.class);
			}

			@Override
			public void onError(Code code) {
				
			}
		};
		doGetString(params, condition, result);

	}

}
