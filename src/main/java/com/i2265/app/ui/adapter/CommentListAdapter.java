/*
 * Holds a list of comments and binds each one to an inflated comment row, reusing rows through a
 * ViewHolder kept in the view's tag. setCommentList replaces the list and addToCommentList appends
 * to it; both notify the list view, which then calls getView for each position. Each bind resets
 * the avatar and the parent-comment block, so a recycled row shows nothing left over from its
 * previous comment.
 */
package com.i2265.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.i2265.app.R;
import com.i2265.app.apps.AppUtils;
import com.i2265.app.apps.BitmapLoader;
import com.i2265.app.bean.CommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment rows: avatar, name, floor, device, relative time, text and the quoted parent comment.
 */
public class CommentListAdapter extends BaseAdapter {
	private List<CommentBean> mComments = new ArrayList<CommentBean>();
	private LayoutInflater mInflater;
	private Context mContext;

	public CommentListAdapter(Context ctx) {
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
	}

	public void setCommentList(List<CommentBean> list) {
		// A null list leaves the current comments in place but still notifies observers.
		if (list != null) {
			mComments.clear();
			mComments.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void addToCommentList(List<CommentBean> list) {
		if (list != null) {
			mComments.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mComments.size();
	}

	@Override
	public Object getItem(int position) {
		return mComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so the ids shift whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the root's layout params from the XML are not applied.
			convertView = mInflater.inflate(R.layout.listitem_comment, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.update(mComments.get(position));
		return convertView;
	}

	class ViewHolder {
		ImageView avatar;
		TextView name, storey, from, time, content, parentName, parentStorey, parentText;
		View parent;

		ViewHolder(View v) {
			avatar = (ImageView) v.findViewById(R.id.item_comment_avatar);
			name = (TextView) v.findViewById(R.id.item_comment_uname);
			storey = (TextView) v.findViewById(R.id.item_comment_storey);
			from = (TextView) v.findViewById(R.id.item_comment_from);
			time = (TextView) v.findViewById(R.id.item_comment_time);
			content = (TextView) v.findViewById(R.id.item_comment_content);
			parent = v.findViewById(R.id.item_comment_parent);
			parentName = (TextView) v.findViewById(R.id.item_comment_parent_name);
			parentStorey = (TextView) v.findViewById(R.id.item_comment_parent_storey);
			parentText = (TextView) v.findViewById(R.id.item_comment_parent_text);
		}

		void update(CommentBean comment) {
			name.setText(comment.getName());
			// The floor number followed by the floor character, e.g. 3 gives "3楼".
			storey.setText(comment.getLou() + "楼");
			from.setText(comment.getPhone_model());
			time.setText(AppUtils.timeToduration(mContext, comment.getCreate_time()));
			content.setText(comment.getRetext());
			// A recycled row keeps the last avatar unless it is reset here.
			avatar.setImageResource(R.drawable.default_avatar);
			// Without an icon URL, the default avatar set just above stays in place.
			if (comment.getIcon() != null) {
				BitmapLoader.with(mContext).load(comment.getIcon()).loading(R.drawable.default_avatar)
						.error(R.drawable.default_avatar).into(avatar);
			}
			CommentBean.CommentParent p = comment.getParent_comment();
			// Visibility is set both ways because a recycled row may have shown a parent comment
			// before.
			parent.setVisibility(p != null ? View.VISIBLE : View.GONE);
			if (p != null) {
				parentName.setText(p.getName());
				parentStorey.setText(p.getLou_num() + "楼");
				parentText.setText(p.getRetext());
			}
		}
	}
}
