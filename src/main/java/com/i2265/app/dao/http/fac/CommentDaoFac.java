/*
 * Builds a Detail_CommentImpl, passing id, appid and classid through in the order they were
 * received.
 */
package com.i2265.app.dao.http.fac;

import com.i2265.app.dao.CommentListDao;
import com.i2265.app.dao.impl.Detail_CommentImpl;

public class CommentDaoFac {
    public static CommentListDao createCommentDao(String id, String appid, String classid) {
        return new Detail_CommentImpl(id, appid, classid);
    }

}
