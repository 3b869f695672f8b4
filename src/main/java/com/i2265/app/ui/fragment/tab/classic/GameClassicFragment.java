package com.i2265.app.ui.fragment.tab.classic;

import com.i2265.app.bean.ClassicItemBean;
import com.i2265.app.dao.ClassicItemDao;
import com.i2265.app.dao.http.fac.ClassicItemFac;
import com.i2265.app.dao.inter.OnHttpRequest;
import com.i2265.app.ui.adapter.GameClassicAdapter;
import com.i2265.app.ui.fragment.ListViewFragment;

import java.util.List;

/**
 * Game categories, each row with its preview games; AppClassicFragment swaps in the app source.
 */
public class GameClassicFragment extends ListViewFragment {

	private ClassicItemDao mDao;
	private GameClassicAdapter mAdapter;

	/** The category source. */
	protected ClassicItemDao onConfig() {
		return ClassicItemFac.createGameClassic();
	}

	/** The type the adapter passes on to the category's "more" list. */
	protected String getType() {
		return "1";
	}

	@Override
	protected void onDataInit() {
		mDao = onConfig();
		mAdapter = new GameClassicAdapter(getActivity(), getType());
		setAdapter(mAdapter);
		getClassicList();
	}

	@Override
	public void onRenew() {
		getClassicList();
	}

	private void getClassicList() {
		mDao.getClassItem(new OnHttpRequest<List<ClassicItemBean>>() {

			@Override
			public void onSuccess(List<ClassicItemBean> result) {
				mAdapter.setData(result);
				setLoadingView(false);
			}

			@Override
			public void onFailed(Error error, String msg) {
				setLoadFaildIndicator(true);
			}
		});
	}
}
