/*
 * Feeds a grid of related games on a detail screen, each cell showing an icon and a title, and
 * opens DetailActivity for the tapped game. The constructor installs the grid's item-click
 * listener itself, so the adapter must be built with the grid it serves.
 */
package com.i2265.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.i2265.app.R;
import com.i2265.app.apps.BitmapLoader;
import com.i2265.app.bean.GameItemBean;
import com.i2265.app.ui.activity.DetailActivity;

import java.util.List;

/**
 * 详情内部下载图标显示gridview
 * 
 */
public class GridOtherAdapter extends BaseAdapter {
	private List<GameItemBean> mDatalist;
	private Context mContext;
	private LayoutInflater mInflater;

	public GridOtherAdapter(Context context, List<GameItemBean> list,
			GridView gridview) {
		mContext = context;
		// With a null context neither the inflater nor the list is set, so getCount reports 0 and
		// no cell is built.
		if (context != null) {
			mInflater = LayoutInflater.from(context);
			mDatalist = list;
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 在此响应点击事件，在view 中找到相应的控件，来进行相应的操作 直接进入新的activity
					ViewHolder viewHolder = (GridOtherAdapter.ViewHolder) view
							.getTag();
					// The game id comes from the holder stored in the cell's tag rather than from
					// the position.
					if (viewHolder != null) {
						String gameId = viewHolder.otherBean.getId();
						Intent intent = new Intent(mContext,
								DetailActivity.class);
						intent.putExtra("id", gameId);
						mContext.startActivity(intent);
					}

				}
			});
		}
	}

	@Override
	public int getCount() {
		return mDatalist != null ? mDatalist.size() : 0;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.griditem_other_download,
					null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.other_download_icon);
			viewHolder.subTitle = (TextView) convertView
					.findViewById(R.id.other_download_subtitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The bean is rebound on each call, so a recycled cell's tag points to the game it now
		// shows.
		viewHolder.otherBean = mDatalist.get(position);
		BitmapLoader.with(mContext).load(viewHolder.otherBean.getIcon())
				.error(R.drawable.load_error).into(viewHolder.icon);
		viewHolder.subTitle.setText(viewHolder.otherBean.getTitle());
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView subTitle;
		GameItemBean otherBean;
	}
}
