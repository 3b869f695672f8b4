/*
 * Shows a ranked list screen: onConfig sets rank on the config and returns the factory's
 * createAppBandDan DAO.
 */
package com.i2265.app.ui.fragment.tab.app;

import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.http.fac.GameListDaoFac;
import com.i2265.app.ui.fragment.GameListFragment;

public class BangDanFragment extends GameListFragment {

	@Override
	protected GameListDao onConfig(Config config) {
		config.setRank(true);
		return GameListDaoFac.createAppBandDan();
	}

}
