/*
 * List fragment without refresh that inflates a ListView and holds one adapter. The adapter may be
 * set before or after the view is built, because onCreateContentView attaches any adapter already
 * stored.
 */
package com.i2265.app.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.i2265.app.R;
import com.i2265.app.ui.base.BaseUIFragment;

public abstract class ListViewFragment extends BaseUIFragment {

	private ListView mListview;
	private BaseAdapter mAdapter;

	@Override
	protected View onCreateContentView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_listview, null);
		mListview = (ListView) view.findViewById(R.id.listview_base);
		if (mAdapter != null)
			mListview.setAdapter(mAdapter);
		return view;
	}

	public void setAdapter(BaseAdapter adapter) {
		// The adapter is stored even when the view is missing; the list attaches it once it is
		// built.
		mAdapter = adapter;
		// Null is stored, which clears mAdapter, but it is not passed to the list, so the list
		// keeps its previous adapter.
		if (adapter != null)
			if (mListview != null) {
				mListview.setAdapter(adapter);
			}
	}

	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	public void notifyDataSetChanged() {
		// Does nothing until an adapter has been set.
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}
}
