/*
 * Shows the game ranking list: the config is marked as a ranking, and the games come from the
 * factory's ranking source.
 */
package com.i2265.app.ui.fragment.tab.game;

import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.http.fac.GameListDaoFac;
import com.i2265.app.ui.fragment.GameListFragment;

/**
 * Ranking list for games.
 */
public class BangDanFragment extends GameListFragment {

	@Override
	protected GameListDao onConfig(Config config) {
		config.setRank(true);
		return GameListDaoFac.createGameBangDan();
	}
}
