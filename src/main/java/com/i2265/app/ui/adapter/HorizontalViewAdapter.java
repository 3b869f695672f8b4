/*
 * Shows a horizontal strip of screenshots loaded from the given URL array. On a tap it opens
 * PhotoViewerActivity with the whole array plus the tapped index, so the viewer can start at that
 * image. The click listener is attached to the passed list view in the constructor.
 */
package com.i2265.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.i2265.app.R;
import com.i2265.app.apps.BitmapLoader;
import com.i2265.app.ui.HorizontalListView;
import com.i2265.app.ui.activity.PhotoViewerActivity;

public class HorizontalViewAdapter extends BaseAdapter {
	private String[] mJietus;
	private LayoutInflater mInflater;
	private Context mContext;

	public HorizontalViewAdapter(Context context, String[] jietu,
			HorizontalListView horizontalListView) {
		this.mJietus = jietu;
		this.mContext = context;
		// A null context skips the inflater and the click listener; getCount still follows the
		// array and returns 0 when it is null.
		if (context != null) {
			mInflater = LayoutInflater.from(mContext);
			horizontalListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(mContext,
									PhotoViewerActivity.class);
							intent.putExtra("position", position);
							intent.putExtra("url", mJietus);
							mContext.startActivity(intent);
						}
					});
		}
	}

	@Override
	public int getCount() {
		return mJietus != null ? mJietus.length : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.horizontal_item, null);
			holder = new HorizontalViewAdapter.ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.horizontal_item_img);
			convertView.setTag(holder);
		} else {
			holder = (HorizontalViewAdapter.ViewHolder) convertView.getTag();
		}
		// Each bind fetches the image by its URL and falls back to the error drawable if loading
		// fails.
		BitmapLoader.with(mContext).load(mJietus[position])
				.error(R.drawable.load_error).into(holder.img);

		return convertView;
	}

	class ViewHolder {
		ImageView img;
		String jietus;
	}

}
