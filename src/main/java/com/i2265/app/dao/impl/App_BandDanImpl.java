/*
 * Fetches the app list section sent as type 2, type_no 4 from the get_app_switch action, in pages
 * that fastjson parses into GameItemBean lists. getGameList clears the shared page and more fields
 * and always asks for page 0. Each getGameListMore call first moves page forward and then requests
 * that page. Only the load-more request's onError lowers page or sets more to false, so paging
 * that has stopped resumes only after another getGameList.
 */
package com.i2265.app.dao.impl;

import com.alibaba.fastjson.JSON;
import com.i2265.app.bean.GameItemBean;
import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.http.HttpRequest;
import com.i2265.app.dao.inter.OnHttpRequest;

import java.util.List;

/**
 *
 *  classic-Dao中的应用界面的榜单模块的业务逻辑
 */
public class App_BandDanImpl extends HttpRequest implements GameListDao{

    /**
     * Last page number requested. getGameList loads page 0, so the first load-more asks for page
     * 1.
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
        ConcatParams params = new ConcatParams("get_app_switch").concat("type","2").concat("type_no","4").concat("page","0");
        doGetString(params, condition, requst);
    }

    @Override
    public void getGame(OnHttpRequest<GameItemBean> requst) {

    }

    @Override
    public boolean getGameListMore(final OnHttpRequest<List<GameItemBean>> requst) {
        if (!more) {
            return false;
        }
        // Example: after getGameList, page goes from 0 to 1 here. If that request fails, onError
        // puts it back to 0 and the next call asks for page 1 again.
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
        ConcatParams params = new ConcatParams("get_app_switch").concat("type","2").concat("type_no","4").concat("page", String.valueOf(page));

        doGetString(params, condition, requst);
        return true;
    }

}
