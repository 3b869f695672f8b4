/*
 * Fetches the banner list from the get_index_img action with no extra parameters and parses the
 * body as a JSON array of BannerBean.
 */
package com.i2265.app.dao.impl;

import com.alibaba.fastjson.JSON;
import com.i2265.app.bean.BannerBean;
import com.i2265.app.dao.BannerListDao;
import com.i2265.app.dao.http.HttpRequest;
import com.i2265.app.dao.inter.OnHttpRequest;

import java.util.List;

/**
 * classic-BannerListDao接口的实现类,负责首页banner图片的异步的http请求
 */
public class BannerListDaoImpl extends HttpRequest implements BannerListDao {

    @Override
    public void GetBannerList(final OnHttpRequest<List<BannerBean>> result) {
        ConcatParams params = new ConcatParams("get_index_img");

        StringCondition<List<BannerBean>> condition = new StringCondition<List<BannerBean>>() {
            @Override
            public List<BannerBean> doCondition(String src) throws Exception {
                // A null, empty or literal false body returns null without parsing. Any other text
                // goes to fastjson, which throws on malformed JSON.
                if (src == null || src.equals("") || src.equals("false")) {
                    return null;
                }
                return JSON.parseArray(src, BannerBean.class);
            }

            // Nothing happens here on error, since this class keeps no paging state to roll back.
            @Override
            public void onError(Code code) {
            }
        };
        doGetString(params, condition, result);
    }

}
