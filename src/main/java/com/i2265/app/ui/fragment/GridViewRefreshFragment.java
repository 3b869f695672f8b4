/*
 * Adds pull-to-refresh and load-more to a grid by wrapping the LineGridView in a SwipeLayout.
 * Swipe events go to the overridable onPullUp, onPullDown and onEnd hooks. Subclasses answer each
 * with setCompeleteRefresh or setCompeleteLoad, plus setLoadEnd when no pages remain.
 */
package com.i2265.app.ui.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.i2265.app.R;
import com.i2265.app.ui.base.BaseUIFragment;
import com.i2265.app.ui.custom.SwipeLayout;
import com.i2265.app.ui.custom.gridview.LineGridView;

/**
 * 支持下拉刷新和上拉加载的GridView Fragment
 */
@SuppressLint("InflateParams")
public abstract class GridViewRefreshFragment extends BaseUIFragment {

	/** 需要显示的GridView **/
	private LineGridView mGridView;
	/** GridView的Adapter **/
	private BaseAdapter mAdapter;
	/** SwipeLayout **/
	private SwipeLayout mSwipe;

	private View header, foot;

	@Override
	protected View onCreateContentView(LayoutInflater inflater) {
		View contentView = inflater.inflate(
				R.layout.fragment_gridview_refresh, null);
		mGridView = (LineGridView) contentView
				.findViewById(R.id.fragment_gridview);
		if (header != null)
			mGridView.addHeaderView(header);
		if (foot != null)
			mGridView.addFooterView(foot);
		mSwipe = (SwipeLayout) contentView.findViewById(R.id.fragment_grid_swipe);
		mSwipe.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {

			@Override
			public void onSwipeUp() {
				GridViewRefreshFragment.this.onPullUp();
			}

			@Override
			public void onSwipeDown() {
				// Clearing the end mark before a refresh lets load-more work again after an
				// earlier paging run reached its end.
				GridViewRefreshFragment.this.setLoadEnd(false);
				GridViewRefreshFragment.this.onPullDown();
			}

			@Override
			public void onEnd() {
				GridViewRefreshFragment.this.onEnd();
			}
		});
		return contentView;
	}

	/**
	 * 开始加载，一般情况下在加载更多数据的时候才会触发
	 */
	protected void onPullUp() {
	}

	/**
	 * 下拉刷新操作
	 */
	protected void onPullDown() {
	}

	/**
	 * 结束加载，例如分页加载满了没有更多数据了
	 */
	protected void onEnd() {
	}

	/**
	 * 刷新数据完毕，在调用下拉处理方法后必需调用结束刷新
	 */
	protected void setCompeleteRefresh() {
		// This wrapper and those below use mSwipe, so they only work after onCreateContentView has
		// run.
		mSwipe.compeleteRefresh();
	}

	/**
	 * 设置加载结束
	 */
	protected void setCompeleteLoad() {
		mSwipe.compeleteLoading();
	}

	/**
	 * 设置结束
	 * 
	 * @param end
	 */
	protected void setLoadEnd(boolean end) {
		mSwipe.setLoadEnd(end);
	}

	/**
	 * 设置加载结束
	 */
	protected void setLoadEnd() {
		mSwipe.setLoadEnd(true);
	}

	/**
	 * 设置gridview的HeaderView，视图未创建时先保存，创建时再添加
	 * */
	protected void setHeaderView(View v) {
		this.header = v;
		if (mGridView != null)
			mGridView.addHeaderView(v);
	}

	/**
	 * 设置gridview的FootView，视图未创建时先保存，创建时再添加
	 * */
	protected void setFootView(View v) {
		this.foot = v;
		if (mGridView != null)
			mGridView.addFooterView(v);
	}

	/**
	 * Null is ignored. The grid must already exist, since onCreateContentView does not attach a
	 * stored adapter.
	 */
	public void setAdapter(BaseAdapter adapter) {
		if (adapter != null) {
			mAdapter = adapter;
			mGridView.setAdapter(adapter);
		}
	}

	public void notifyDataSetChanged() {
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}
}
