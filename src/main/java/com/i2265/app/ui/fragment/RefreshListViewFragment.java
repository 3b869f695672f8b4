/*
 * Base fragment for a list wrapped in a SwipeLayout that turns swipe gestures into overridable
 * hooks. Subclasses override onPullDown, onPullUp and onEnd, supply data through setAdapter, and
 * must call setCompeleteRefresh or setCompeleteLoad to end the gesture's progress state. The swipe
 * layout and list view exist only after onCreateContentView, so the setters need that to have run.
 */
package com.i2265.app.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.i2265.app.R;
import com.i2265.app.ui.base.BaseUIFragment;
import com.i2265.app.ui.custom.SwipeLayout;
import com.i2265.app.ui.custom.SwipeLayout.OnSwipeListener;

public abstract class RefreshListViewFragment extends BaseUIFragment {

	private SwipeLayout mSwipe;
	private ListView mListView;
	private BaseAdapter mAdapter;
	@Override
	protected View onCreateContentView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_listview_refresh, null);
		mListView = (ListView) view.findViewById(R.id.fragment_listview);
		mSwipe = (SwipeLayout) view.findViewById(R.id.fragment_listview_swipe);
		mSwipe.setAutoLoadMore(false);
		mSwipe.setOnSwipeListener(new OnSwipeListener() {
			
			@Override
			public void onSwipeUp() {
				RefreshListViewFragment.this.onPullUp();
			}
			
			@Override
			public void onSwipeDown() {
				RefreshListViewFragment.this.onPullDown();
				// After a pull-down the subclass reloads from the start, so the load-end flag is
				// cleared after its hook to let pull-up loading work again.
				setLoadEnd(false);
			}
			
			@Override
			public void onEnd() {
				RefreshListViewFragment.this.onEnd();
			}
		});
		return view;
	}
	protected void setCompeleteRefresh(){
		mSwipe.compeleteRefresh();
	}
	protected void setCompeleteLoad(){
		mSwipe.compeleteLoading();
	}
	/**
	 * Passing true tells the swipe layout there is no more data to load on pull-up; a pull-down
	 * resets it to false.
	 */
	protected void setLoadEnd(boolean end){
		mSwipe.setLoadEnd(end);
	}
	protected void setLoadEnd(){
		mSwipe.setLoadEnd(true);
	}
	protected void onPullUp(){
		
	}
	protected void onPullDown(){
		
	}
	protected void onEnd(){
		
	}
	/**
	 * A null adapter is ignored and the previous adapter stays attached.
	 */
	public void setAdapter(BaseAdapter adapter) {
		if (adapter != null) {
			mAdapter = adapter;
			mListView.setAdapter(adapter);
		}
	}
	/**
	 * Before any adapter has been set this does nothing.
	 */
	public void notifyDataSetChanged(){
		if(mAdapter != null ){
			mAdapter.notifyDataSetChanged();
		}
	}
}
