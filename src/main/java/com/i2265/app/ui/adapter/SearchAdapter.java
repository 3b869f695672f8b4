/*
 * Shows a random selection of at most 20 hot search keys from a pool and runs a search for the
 * tapped key when the host is an ActionBarSearchFragmentActivity. Keys move between the pool and
 * the shown list, so each call to change draws a fresh sample from all keys.
 */
package com.i2265.app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.i2265.app.R;
import com.i2265.app.bean.SearchKeyBean;
import com.i2265.app.ui.base.ActionBarSearchFragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchAdapter extends BaseAdapter {
	private List<SearchKeyBean> mAllHotkey;
	private List<SearchKeyBean> hotKeys;
	private Context mContext;
	private LayoutInflater mInflater;

	public SearchAdapter(Context context) {
		mAllHotkey = new ArrayList<SearchKeyBean>();
		hotKeys = new ArrayList<SearchKeyBean>();
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setHotKey(List<SearchKeyBean> hotkey) {
		// A null list keeps the current pool and only reshuffles.
		if (hotkey != null) {
			mAllHotkey.clear();
			hotKeys.clear();
			mAllHotkey.addAll(hotkey);
		}
		change();
	}

	/**
	 * Returns the shown keys to the pool, then draws keys at random without replacement. With 25
	 * keys, 20 are shown and 5 stay pooled; with 8 keys, all 8 appear in random order.
	 */
	public void change() {

		int size = 20;

		mAllHotkey.addAll(hotKeys);
		hotKeys.clear();
		Random random = new Random();
		for (int i = 0; i < size; i++) {
			int poolSize = mAllHotkey.size();
			if (poolSize <= 0)
				break;
			int index = random.nextInt(poolSize);
			Log.e("",  i + " --> " + index + "  size:"
					+ hotKeys.size());
			SearchKeyBean searchKeyBean = mAllHotkey.get(index);
			mAllHotkey.remove(index);
			hotKeys.add(searchKeyBean);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return hotKeys.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row, and the click reads the key at the captured position.
		View v = mInflater.inflate(R.layout.listitem_search_hot, null);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (mContext instanceof ActionBarSearchFragmentActivity) {
					Log.e("", "instanceof");
					((ActionBarSearchFragmentActivity) mContext).doSearch(
					hotKeys.get(position).getTitle());
				}

			}
		});
		TextView hot_key = (TextView) v.findViewById(R.id.item_hot_key);
		hot_key.setText(hotKeys.get(position).getTitle() + "");
		return v;
	}

}
