/*
 * Returns a new Game_DetailImpl, typed as GameDetailDao, on every call.
 */
package com.i2265.app.dao.http.fac;

import com.i2265.app.dao.GameDetailDao;
import com.i2265.app.dao.impl.Game_DetailImpl;

public class GameDetailFac {
    public static GameDetailDao createGameDetail() {
        return new Game_DetailImpl();
    }
}
