/*
 * Supplies GameListFragment with the list source from GameListDaoFac.createGamePojie, leaving the
 * passed Config unused.
 */
package com.i2265.app.ui.fragment.tab.game;

import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.http.fac.GameListDaoFac;
import com.i2265.app.ui.fragment.GameListFragment;

/**
 * Game list fed from the Pojie source.
 */
public class PoJieFragment extends GameListFragment {

	@Override
	protected GameListDao onConfig(Config config) {
		return GameListDaoFac.createGamePojie();
	}
}
