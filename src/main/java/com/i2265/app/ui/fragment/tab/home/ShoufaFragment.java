/*
 * Supplies GameListFragment with the list source from GameListDaoFac.createMainShoufa, leaving the
 * passed Config unused.
 */
package com.i2265.app.ui.fragment.tab.home;

import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.http.fac.GameListDaoFac;
import com.i2265.app.ui.fragment.GameListFragment;

/**
 * Home list fed from the Shoufa source.
 */
public class ShoufaFragment extends GameListFragment {

	@Override
	protected GameListDao onConfig(Config config) {
		return GameListDaoFac.createMainShoufa();
	}
}
