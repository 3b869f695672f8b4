/*
 * Builds ClassicItemImpl instances that differ only in the type string they send: 2 for the app
 * variant and 1 for the game variant.
 */
package com.i2265.app.dao.http.fac;

import com.i2265.app.dao.ClassicItemDao;
import com.i2265.app.dao.impl.ClassicItemImpl;

public class ClassicItemFac {
    public static ClassicItemDao createAppClassic() {
        return new ClassicItemImpl("2");
    }
    public static ClassicItemDao createGameClassic() {
        return new ClassicItemImpl("1");
    }
}
