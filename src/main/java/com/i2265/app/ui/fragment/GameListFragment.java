/*
 * Game list with pull-to-refresh and load-more on RefreshListViewFragment. The subclass's onConfig
 * sets Config flags and returns the GameListDao. The rank and tag flags go to GameListAdapter when
 * it is first built. The failure flags decide what a failed first-page request shows. Refresh and
 * renew replace the list through getGameList, pull-up appends through getGameListMore, and each
 * path calls the matching completion method to end the swipe state.
 */
package com.i2265.app.ui.fragment;

import android.support.v4.app.Fragment;

import com.i2265.app.bean.GameItemBean;
import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.inter.OnHttpRequest;
import com.i2265.app.ui.adapter.GameListAdapter;

import java.util.List;

public abstract class GameListFragment extends RefreshListViewFragment {

	private Config mConfig;
	private GameListAdapter mAdapter;
	private GameListDao mGameDao;
	
	@Override
	public void onRenew() {
		getGameList();
	}

	@Override
	protected void onDataInit() {
		if (mConfig == null)
			mConfig = new Config();
		// Config exists before onConfig so the subclass can set flags. The adapter reads isRank
		// and isTag only when it is created, so changes after the first result do not reach it.
		mGameDao = onConfig(mConfig);
		getGameList();
	}

	protected abstract GameListDao onConfig(Config config);

	/**
	 * Null is ignored so the current DAO is kept.
	 */
	public void setGameListDao(GameListDao dao) {
		if (dao != null) {
			mGameDao = dao;
		}
	}

	/**
	 * Options the subclass sets in onConfig. setNothing and noneFragment choose the empty state
	 * shown when a first-page request fails.
	 */
	public class Config {
		private boolean isRank;
		private boolean isTag;
		private boolean isShowNoneFragment;
		private boolean setNothing;
		private String hint;
		private Fragment noneFragment;
		
		
		public Fragment getNoneFragment() {
			return noneFragment;
		}

		public void setNoneFragment(Fragment noneFragment) {
			this.noneFragment = noneFragment;
		}

		public String getHint() {
			return hint;
		}

		public void setHint(String hint) {
			this.hint = hint;
		}

		public boolean isShowNoneFragment() {
			return isShowNoneFragment;
		}

		public void setShowNoneFragment(boolean isShowNoneFragment) {
			this.isShowNoneFragment = isShowNoneFragment;
		}

		public boolean isSetNothing() {
			return setNothing;
		}

		public void setSetNothing(boolean setNothing) {
			this.setNothing = setNothing;
		}

		public boolean isRank() {
			return isRank;
		}

		public void setRank(boolean isRank) {
			this.isRank = isRank;
		}

		public boolean isTag() {
			return isTag;
		}

		public void setTag(boolean isTag) {
			this.isTag = isTag;
		}
	}

	@Override
	protected void onPullDown() {
		super.onPullDown();
		getGameList();
	}

	private void addToAdaper(List<GameItemBean> list) {
		if (mAdapter == null) {
			// Rank and tag flags are fixed into the adapter at creation.
			mAdapter = new GameListAdapter(getActivity(),
					mConfig.isRank(), mConfig.isTag());
			setAdapter(mAdapter);
		}
		mAdapter.addToGameList(list);
	}
	
	/**
	 * Redraws existing rows on resume without fetching again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	private void updateAdapter(List<GameItemBean> list) {
		if (mAdapter == null) {
			mAdapter = new GameListAdapter(getActivity(),
					mConfig.isRank(), mConfig.isTag());
			setAdapter(mAdapter);
		}
		mAdapter.setGameList(list);
	}

	private void getGameList() {
		if (mGameDao != null) {
			mGameDao.getGameList(new OnHttpRequest<List<GameItemBean>>() {

				@Override
				public void onSuccess(List<GameItemBean> result) {
					if (result != null) {
						updateAdapter(result);
					}
					setLoadingView(false);
					setCompeleteRefresh();
				}

				@Override
				public void onFailed(Error error, String msg) {
					// The spinner and refresh state end before the failure view is chosen.
					setLoadingView(false);
					setCompeleteRefresh();
					// Failure handling goes by priority. setNothing shows a fixed not-found
					// message; otherwise a configured none fragment is shown; otherwise an empty
					// list gets the failed indicator; otherwise a toast appears. For example, with
					// setNothing false and a none fragment set, that fragment shows even when rows
					// are already listed.
					if (mConfig.isSetNothing()) {
						setNothing("没有找到相关内容");
					}else if (mConfig.getNoneFragment()!=null) {
						setNotingFragment(mConfig.getNoneFragment());
					}
					else if (mAdapter==null||mAdapter.getCount() <= 0) {
						setLoadFaildIndicator(true);
					} else {
						makeToastShort("" + msg);
					}
				}
			});
		}
	}

	@Override
	protected void onPullUp() {
		super.onPullUp();
		if (mGameDao != null) {
			boolean isOk = mGameDao.getGameListMore(new OnHttpRequest<List<GameItemBean>>() {

				@Override
				public void onSuccess(List<GameItemBean> result) {
					if (result != null) {
						addToAdaper(result);
					}
					setLoadingView(false);
					setCompeleteLoad();
				}

				@Override
				public void onFailed(Error error, String msg) {
					// As on refresh, no adapter yet means nothing is shown.
					if (mAdapter==null||mAdapter.getCount() <= 0) {
						setLoadFaildIndicator(true);
					} else {
						makeToastShort("" + msg);
					}
					setCompeleteLoad();
				}
			});
			// A false return means no request was started. It is reported as no more data, ending
			// the load and marking the end.
			if (!isOk) {
				makeToastShort("已经没有更多数据了");
				setCompeleteLoad();
				setLoadEnd();
			}
		}
	}

	@Override
	protected void onEnd() {
		// When the swipe layout reports its end, loading is marked complete and ended.
		super.onEnd();
		setCompeleteLoad();
		setLoadEnd();
	}
}
