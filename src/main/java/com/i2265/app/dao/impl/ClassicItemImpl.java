/*
 * Requests the classic item list from the get_class_app action, filtered by the type string fixed
 * at construction, and parses the body into ClassicItemBean objects. There is no paging, so each
 * getClassItem call sends the same request.
 */
package com.i2265.app.dao.impl;

import com.alibaba.fastjson.JSON;
import com.i2265.app.bean.ClassicItemBean;
import com.i2265.app.dao.ClassicItemDao;
import com.i2265.app.dao.http.HttpRequest;
import com.i2265.app.dao.inter.OnHttpRequest;

import java.util.List;

/**
 * classic-使用HttpRequest实现classic-ClassicItemDao
 */
public class ClassicItemImpl extends HttpRequest implements ClassicItemDao{

    /**
     * Sent unchanged as the type parameter. ClassicItemFac supplies either 1 or 2.
     */
    private String type;

    public ClassicItemImpl(String type) {
        this.type = type;
    }

    @Override
    public void getClassItem(OnHttpRequest<List<ClassicItemBean>> requst) {
        StringCondition<List<ClassicItemBean>> condition = new StringCondition<List<ClassicItemBean>>() {

            @Override
            public void onError(Code code) {

            }

            @Override
            public List<ClassicItemBean> doCondition(String src) throws Exception {
                if (src == null || src.equals("") || src.equals("false")) {
                    return null;
                }
                return JSON.parseArray(src, ClassicItemBean.class);
            }
        };
        ConcatParams params = new ConcatParams("get_class_app").concat("type", type);
        doGetString(params, condition, requst);
    }




}
