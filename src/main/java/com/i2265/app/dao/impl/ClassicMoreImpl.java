/*
 * Pages through GameItemBean lists from get_app_switch for one class id and type chosen at
 * construction, instead of the fixed type and type_no pairs of the app-section classes.
 * getGameList clears page and more and always loads page 0. getGameListMore moves page forward on
 * each call, and the load-more request's onError is left to move it back or stop paging. Both
 * requests skip parsing for a null, empty or false body and otherwise parse it with fastjson.
 */
package com.i2265.app.dao.impl;

import com.alibaba.fastjson.JSON;
import com.i2265.app.bean.GameItemBean;
import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.http.HttpRequest;
import com.i2265.app.dao.inter.OnHttpRequest;

import java.util.List;

public class ClassicMoreImpl extends HttpRequest implements GameListDao {

    private String mClassicId;
    private String mType;

    public ClassicMoreImpl(String classid, String type) {
        mClassicId = classid;
        mType = type;
    }

    /**
     * Both request paths share these fields, and the load-more onError callback writes them back.
     */
    private long page = 0;
    private boolean more = true;

    private void reset() {
        page = 0;
        more = true;
    }

    @Override
    public void getGameList(final OnHttpRequest<List<GameItemBean>> requst) {
        reset();
        StringCondition<List<GameItemBean>> condition = new StringCondition<List<GameItemBean>>() {

            @Override
            public void onError(Code code) {

            }

            @Override
            public List<GameItemBean> doCondition(String src) throws Exception {
                if (src == null || src.equals("") || src.equals("false")) {
                    return null;
                }
                return JSON.parseArray(src, GameItemBean.class);
            }
        };
        ConcatParams params = new ConcatParams("get_app_switch").concat("classid", mClassicId).concat("type",mType).concat("page","0");
        doGetString(params, condition, requst);
    }

    @Override
    public void getGame(OnHttpRequest<GameItemBean> requst) {

    }

    @Override
    public boolean getGameListMore(final OnHttpRequest<List<GameItemBean>> requst) {
        // Once more is false, every call returns false without sending anything until getGameList
        // calls reset.
        if (!more) {
            return false;
        }
        page++;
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
                // 请求失败回退页码，没有数据时不再加载更多
                page--;
                if (code == Code.NONE) {
                    more = false;
                }
            }
        };
        // Example: with page at 1 after a first load-more, the second call sends page 2. If that
        // fails with Code.NONE, page returns to 1 and more becomes false.
        ConcatParams params = new ConcatParams("get_app_switch").concat("classid", mClassicId).concat("type",mType).concat("page", String.valueOf(page));

        doGetString(params, condition, requst);
        return true;
    }

}
