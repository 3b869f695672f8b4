/*
 * Lists the download entries passed in for one game, one text row each, and turns a tap on a row
 * into a WebActivity launch for that entry.
 */
package com.i2265.app.ui.adapter.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.i2265.app.R;
import com.i2265.app.bean.GameDetailInfoBean;
import com.i2265.app.bean.GameDetailBean.WangpanBean;
import com.i2265.app.ui.activity.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter showing one row per WangpanBean, each row opening WebActivity with the game's icon
 * and id and that entry's urls.
 */
public class DetailOtherAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Holds a private copy of the entries, filled once in the constructor; later changes to the
	 * caller's list do not reach the adapter.
	 */
	private List<WangpanBean> wangpans = new ArrayList<WangpanBean>();
	private Context mContext;
	private GameDetailInfoBean gameDetail;

	public DetailOtherAdapter(Context context, List<WangpanBean> wangpan,
			GameDetailInfoBean game) {
		// A null list leaves the copy empty, so getCount returns 0 and no rows are shown.
		if (wangpan != null) {
			this.wangpans.addAll(wangpan);
		}
		this.gameDetail = game;
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return wangpans.size();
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
		// A recycled row already carries its ViewHolder in its tag, so inflation and the
		// findViewById lookup happen only for fresh rows.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.listitem_dialog_detail_other, null);
			holder = new ViewHolder();
			holder.txt = (TextView) convertView
					.findViewById(R.id.item_detail_other);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final WangpanBean wangpan = wangpans.get(position);
		holder.txt.setText(wangpan.getName());

		// The listener is set again on every bind because a recycled row would otherwise still
		// open the entry it showed before; wangpan is final so the click sees the entry for this
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("game_icon", gameDetail.getIcon());
				intent.putExtra("game_id", gameDetail.getId());
				intent.putExtra("url", wangpan.getUrls());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView txt;
	}
}
