/*
 * Hands out a fresh BannerListDaoImpl as a BannerListDao on every call.
 */
package com.i2265.app.dao.http.fac;

import com.i2265.app.dao.BannerListDao;
import com.i2265.app.dao.impl.BannerListDaoImpl;

public class BannerListDaoFac {
    public static BannerListDao createBannerList() {
        return new BannerListDaoImpl();
    }

}
