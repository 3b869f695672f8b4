package com.i2265.app.ui.fragment.tab.classic;

import com.i2265.app.dao.ClassicItemDao;
import com.i2265.app.dao.http.fac.ClassicItemFac;

/**
 * App categories: the game categories page fed from the app source.
 */
public class AppClassicFragment extends GameClassicFragment {

	@Override
	protected ClassicItemDao onConfig() {
		return ClassicItemFac.createAppClassic();
	}

	@Override
	protected String getType() {
		return "2";
	}
}
