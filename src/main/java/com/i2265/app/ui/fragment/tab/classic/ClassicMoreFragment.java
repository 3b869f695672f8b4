package com.i2265.app.ui.fragment.tab.classic;

import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.http.fac.GameListDaoFac;
import com.i2265.app.ui.fragment.GameListFragment;

/**
 * All games of one category, from the "classid" and "type" extras of the host activity.
 */
public class ClassicMoreFragment extends GameListFragment {

	@Override
	protected GameListDao onConfig(Config config) {
		return GameListDaoFac.createClassicMore(getActivity().getIntent().getStringExtra("classid"),
				getActivity().getIntent().getStringExtra("type"));
	}
}
