/*
 * Runs a paged keyword search for games. getGameList restarts at page zero, and getGameListMore
 * asks for the next page until paging is switched off. The keyword is fixed at construction, while
 * page and more carry state from one call to the next.
 */
package com.i2265.app.dao.impl;

import com.alibaba.fastjson.JSON;
import com.i2265.app.bean.GameItemBean;
import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.http.HttpRequest;
import com.i2265.app.dao.inter.OnHttpRequest;

import java.util.List;

public class Search_ResultImpl extends HttpRequest implements GameListDao {
    private String mKey;
    private long page = 0;
	private boolean more = true;

    public Search_ResultImpl(String key) {
	mKey = key;
    }

    private void reset() {
	page = 0;
	more = true;
    }

    @Override
    public void getGame(OnHttpRequest<GameItemBean> requst) {

    }

    @Override
    public void getGameList(OnHttpRequest<List<GameItemBean>> requst) {
	// Resetting also sets more back to true, so a new first-page request clears an earlier
	// end-of-results flag.
	reset();
	StringCondition<List<GameItemBean>> condition = new StringCondition<List<GameItemBean>>() {
	    @Override
	    public List<GameItemBean> doCondition(String src) throws Exception {
		if (src == null || src.equals("") || src.equals("false")) {
		    return null;
		}
		return JSON.parseArray(src, GameItemBean.class);
	    }

	    @Override
	    public void onError(Code code) {

	    }

	};
	ConcatParams params = new ConcatParams("get_search_app").concat("keyword", mKey).concat("page", "" + page);
	doGetString(params, condition, requst);

    }

    @Override
    public boolean getGameListMore(OnHttpRequest<List<GameItemBean>> requst) {
	if (!more) {
	    return false;
	}
	// The page is advanced before the request is built; after page 0 has been fetched, this call
	// asks for page 1.
	page++;

	final StringCondition<List<GameItemBean>> condition = new StringCondition<List<GameItemBean>>() {
	    @Override
	    public List<GameItemBean> doCondition(String src) throws Exception {
		if (src == null || src.equals("") || src.equals("false")) {
		    return null;
		}
		return JSON.parseArray(src, GameItemBean.class);
	    }

	    @Override
	    public void onError(com.i2265.app.dao.http.HttpRequest.StringCondition.Code code) {
		// A failed request rolls the page back, so the next call asks for the same page again.
		// Only Code.NONE also sets more to false, and after that getGameListMore returns false
		// without sending a request.
		page--;
		if (code == Code.NONE) {
		    more = false;
		}
	    }
	};
	ConcatParams params = new ConcatParams("get_search_app").concat("keyword", mKey).concat("page", "" + page);
	doGetString(params, condition, requst);
	return true;
    }

}
