/*
 * Loads a game's comments page by page from get_pin_lun and posts new comments through
 * save_pin_lun. getCommentList sets page to 0 and getCommentListMore adds one; both then build
 * their request in getComment from the page value at that moment. There is no more flag and no
 * rollback, so each load-more call always asks for the next page number. appid and classid are
 * sent only when saving.
 */
package com.i2265.app.dao.impl;

import com.alibaba.fastjson.JSON;
import com.i2265.app.bean.CommentBean;
import com.i2265.app.dao.CommentListDao;
import com.i2265.app.dao.http.HttpRequest;
import com.i2265.app.dao.inter.OnHttpRequest;

import java.util.List;

/**
 * 评论列表 对应的CommentListDao
 */
public class Detail_CommentImpl extends HttpRequest implements CommentListDao {
    private long page = 0;

    private String id, appid, classid;

    public Detail_CommentImpl(String id, String appid, String classid) {
        this.id = id;
        this.appid = appid;
        this.classid = classid;
    }
    @Override
    public void getCommentList(final OnHttpRequest<List<CommentBean>> requst) {
        page = 0;
        getComment(requst);
    }
    private void getComment(final OnHttpRequest<List<CommentBean>> requst) {
        ConcatParams params = new ConcatParams("get_pin_lun").concat("id",id).concat("page", String.valueOf(page));
        StringCondition<List<CommentBean>> condition = new StringCondition<List<CommentBean>>() {

            @Override
            public void onError(Code code) {

            }

            @Override
            public List<CommentBean> doCondition(String src) throws Exception {
                if (src == null || src.equals("") || src.equals("false")) {
                    return null;
                }
                return JSON.parseArray(src, CommentBean.class);
            }
        };
        doGetString(params, condition, requst);
    }


    @Override
    public void getCommentListMore(final OnHttpRequest<List<CommentBean>> requst) {
        // Example: after getCommentList, two calls here request page 1 and then page 2, whether or
        // not the earlier requests succeeded.
        page++;
        getComment(requst);
    }

    @Override
    public void saveComment(String content, final OnHttpRequest<String> requst) {
        StringCondition<String> condition = new StringCondition<String>() {

            // For codes other than Code.NONE this callback reports nothing to requst.
            @Override
            public void onError(Code code) {
                // 服务器返回空内容时同样视为提交成功
                if (code == Code.NONE) {
                    requst.onSuccess("");
                }
            }

            @Override
            public String doCondition(String src) throws Exception {
                // The raw response text is passed on unchanged as the save result, and its content
                // is not checked.
                return src;
            }
        };
        ConcatParams params = new ConcatParams("save_pin_lun").concat("id",id).concat("classid", classid)
                .concat("appid", appid).concat("content", content);
        doGetString(params, condition, requst);
    }

}
