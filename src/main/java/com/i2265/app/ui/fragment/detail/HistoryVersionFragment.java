/*
 * Lists a game's past versions by reusing GameListFragment. onConfig reads "id" and "appid" from
 * the activity's intent, sets the setNothing flag, and returns a version-list DAO built from both.
 */
package com.i2265.app.ui.fragment.detail;

import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.http.fac.GameListDaoFac;
import com.i2265.app.ui.fragment.GameListFragment;

public class HistoryVersionFragment extends GameListFragment {

	@Override
	protected GameListDao onConfig(Config config) {
		String id = getActivity().getIntent().getStringExtra("id");
		String appid = getActivity().getIntent().getStringExtra("appid");
		config.setSetNothing(true);
		return GameListDaoFac.createGameVersion(id, appid);
	}
}
