/*
 * Grid fragment without refresh that inflates a LineGridView and lets subclasses attach a header,
 * footer and adapter. A header or footer set before the view exists is kept and added when the
 * content view is created.
 */
package com.i2265.app.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.i2265.app.R;
import com.i2265.app.ui.base.BaseUIFragment;
import com.i2265.app.ui.custom.gridview.LineGridView;

public abstract class GridFragment extends BaseUIFragment{

	/** 需要显示的GridView **/
	private LineGridView mGridView;
	/** GridView的Adapter **/
	private BaseAdapter mAdapter;
	
	private View header,foot;
	
	@Override
	protected View onCreateContentView(LayoutInflater inflater) {
		View contentView = inflater.inflate(R.layout.fragment_gridview, null);
		mGridView = (LineGridView)contentView.findViewById(R.id.fragment_gridview);
		if(header != null)
			mGridView.addHeaderView(header);
		if(foot != null)
			mGridView.addFooterView(foot);
		return contentView;
	}

	/**
	 * 设置gridview的HeaderView，视图未创建时先保存，创建时再添加
	 * @param v	view
	 */
	protected void setHeaderView(View v){
		// Stored as well as added, so the header is added again whenever the content view is
		// rebuilt.
		this.header = v;
		if(mGridView != null)
			mGridView.addHeaderView(v);
	}
	
	/**
	 * 设置gridview的FootView，视图未创建时先保存，创建时再添加
	 * @param v VIEW
	 */
	protected void setFootView(View v){
		this.foot  = v;
		if(mGridView != null)
			mGridView.addFooterView(v);
	}
	
	/**
	 * 设置Adapter
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter){
		// Null is ignored. Call this only after the content view exists, since onCreateContentView
		// does not attach a stored adapter.
		if(adapter != null){
			mAdapter = adapter;
			mGridView.setAdapter(adapter);
		}
	}
	
	/**
	 * 更新数据
	 */
	public void notifyDataSetChanged(){
		if(mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}
}
