/*
 * Shows a grid screen, not a list, with the default config and data from
 * GameListDaoFac.createAppTuiJuan.
 */
package com.i2265.app.ui.fragment.tab.app;

import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.http.fac.GameListDaoFac;
import com.i2265.app.ui.fragment.GameGridFragment;

public class TuiJuanFragment extends GameGridFragment {
	@Override
	protected GameListDao onConfig(Config config) {
		return GameListDaoFac.createAppTuiJuan();
	}
}
