/*
 * Game grid with pull-to-refresh and load-more, built on GridViewRefreshFragment. On data init the
 * subclass's onConfig receives a Config and returns the GameListDao. That DAO serves the first
 * page, refreshes and renews through getGameList, which replaces the adapter's list. Pull-up pages
 * come through getGameListMore, which appends. The adapter is created on the first successful
 * result, and each request path ends with the matching completion call so the swipe layout leaves
 * its refreshing or loading state.
 */
package com.i2265.app.ui.fragment;

import android.os.Bundle;

import com.i2265.app.bean.GameItemBean;
import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.inter.OnHttpRequest;
import com.i2265.app.ui.adapter.GameGridAdapter;

import java.util.List;

public abstract class GameGridFragment extends GridViewRefreshFragment {

	private Config mConfig;
	private GameGridAdapter mAdapter;
	private GameListDao mGameDao;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onRenew() {
		getGameList();
	}
	
	@Override
	public void onResume() {
		// Redraws existing rows on resume without fetching again.
		super.onResume();
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDataInit() {
		if (mConfig == null)
			mConfig = new Config();
		// onConfig runs on each data init, and its DAO replaces any set earlier through
		// setGameListDao.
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
	 * Flags handed to onConfig for the subclass to set.
	 */
	public class Config {
		private boolean isRank;
		private boolean isTag;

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

	/**
	 * Appends a page, first creating and attaching the adapter if no page has loaded yet.
	 */
	private void addToAdaper(List<GameItemBean> list) {
		if (mAdapter == null) {
			mAdapter = new GameGridAdapter(getActivity());
			setAdapter(mAdapter);
		}
		mAdapter.addToGameList(list);
	}

	/**
	 * Replaces the whole list, as after a refresh.
	 */
	private void updateAdapter(List<GameItemBean> list) {
		if (mAdapter == null) {
			mAdapter = new GameGridAdapter(getActivity());
			setAdapter(mAdapter);
		}
		mAdapter.setGameList(list);
	}

	/**
	 * With no DAO, no request is made.
	 */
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
					// An empty grid gets the load-failed indicator. With rows already shown, only
					// a toast reports msg and the old data stays.
					if (mAdapter==null||mAdapter.getCount() <= 0) {
						setLoadFaildIndicator(true);
					} else {
						makeToastShort("" + msg);
					}
					setCompeleteRefresh();
				}
			});
		}
	}

	@Override
	protected void onPullUp() {
		super.onPullUp();
		if (mGameDao != null) {
			// A false return means no request was started. It is treated as the end of paging: the
			// user is told, loading stops, and the swipe layout is marked as ended.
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
