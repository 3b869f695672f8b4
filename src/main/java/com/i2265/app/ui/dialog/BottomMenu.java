/*
 * A popup pinned to the bottom that lists WangpanBean entries by name, with a cancel view that
 * dismisses it. Only the Activity-and-list constructor builds content. It inflates the menu
 * layout, attaches the inner adapter to the list, and sets full width, content height, focus, a
 * slide animation and a transparent background. Item taps reach the caller through
 * setOnPopItemclickListener, which only works once that constructor has created the list.
 */
package com.i2265.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.i2265.app.R;
import com.i2265.app.bean.GameDetailBean;

import java.util.List;

public class BottomMenu extends PopupWindow {
	private List<GameDetailBean.WangpanBean> menuName;
	private LayoutInflater mInflater;
	private Context mContext;
	private View mMenuView;
	private ListView listView;
	/**
	 * Reads menuName directly, so it reflects whatever list the constructor stored. A null list
	 * yields zero rows.
	 */
	BaseAdapter baseAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return menuName==null?0:menuName.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = mInflater.inflate(R.layout.griditem_down_addr, null);
			TextView addrText = (TextView) view.findViewById(R.id.griditem_addr);
			ImageView icon = (ImageView) view.findViewById(R.id.griditem_icon);
			// The first row keeps the icon from the row layout, and every later row gets the
			// remote-download drawable. For example, with three entries, rows 1 and 2 show
			// app_download_remote.
			if(position!=0){
				icon.setImageResource(R.drawable.app_download_remote);
			}
			addrText.setText(menuName.get(position).getName());
			return view;
		}
	};
	
	public BottomMenu(Context c) {
	}
	
	public BottomMenu() {
		super();
	}
	
	public BottomMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public BottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BottomMenu(int width, int height) {
		super(width, height);
	}
	
	public BottomMenu(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}
	
	public BottomMenu(View contentView, int width, int height) {
		super(contentView, width, height);
	}
	
	public BottomMenu(View contentView) {
		super(contentView);
	}
	
	/**
	 * The list and inflater are assigned before the adapter is attached, since the adapter's
	 * getCount and getView read them.
	 */
	public BottomMenu(Activity context, List<GameDetailBean.WangpanBean> name) {
		super(context);
		this.menuName = name;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mMenuView = mInflater.inflate(R.layout.menu_bottom_list, null);
		listView = (ListView) mMenuView.findViewById(R.id.menu_bottom_list);
		View cancel = mMenuView.findViewById(R.id.menu_bottom_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		listView.setAdapter(baseAdapter);
		// Measures the root and the list once before the popup is configured, using the specs
		// built in measureView.
		measureView(mMenuView);
		measureView(listView);
		Log.e("", "mMenuView:" + mMenuView.getHeight());
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.DataSheetAnimation);
		// PopupWindow relies on a background drawable to dismiss on outside touches on older
		// platform versions, so a transparent one is set rather than none.
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * Forces a measure pass on a view that may have no parent yet. Missing layout params default
	 * to match-parent width and wrap-content height. Width comes from getChildMeasureSpec with a
	 * parent size of zero. A positive height such as 200 becomes an EXACTLY spec of 200, while
	 * MATCH_PARENT (-1) or WRAP_CONTENT (-2) fall to UNSPECIFIED.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int lpHeight = params.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * The check covers the constructors that never create listView; with those, the listener is
	 * dropped.
	 */
	public void setOnPopItemclickListener(AdapterView.OnItemClickListener listener) {
		if (listView != null) {
			listView.setOnItemClickListener(listener);
		}
	}
}
