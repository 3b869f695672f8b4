/*
 * Shows a list screen that leaves the config unchanged and takes its DAO from
 * GameListDaoFac.createAppPojie.
 */
package com.i2265.app.ui.fragment.tab.app;

import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.http.fac.GameListDaoFac;
import com.i2265.app.ui.fragment.GameListFragment;

public class PoJieFragment extends GameListFragment {

	@Override
	protected GameListDao onConfig(Config config) {
		return GameListDaoFac.createAppPojie();
	}

}
