/*
 * Wraps any screen layout in a shared action-bar frame and reports screen resume and pause to
 * MobclickAgent. Subclasses call setContentView first; this builds the frame, places their view in
 * its content area, wires the home and search buttons, then passes the bar to onInitActionBar for
 * customisation. addFragment and setBadge both rely on views created in that step, so they work
 * only after setContentView. setBadge shows the number of downloads in progress on a view the
 * subclass chooses.
 */
package com.i2265.app.ui.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.i2265.app.R;
import com.i2265.app.http.download.DownloadInfo;
import com.i2265.app.http.download.DownloadService;
import com.i2265.app.ui.BadgeView;
import com.i2265.app.ui.activity.SearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ActionBarFragmentActitity extends BaseFragmentActivity {

	private ActionBar mActionBar;
	private BadgeView mBadge;
	private ViewGroup contentView;

	@Override
	public void setContentView(int layoutResID) {
		// The layout is first set directly, then inflated a second time and wrapped; the super
		// call inside setContentView(View) replaces the content set here.
		super.setContentView(layoutResID);
		ViewGroup v = (ViewGroup) LayoutInflater.from(this).inflate(
				layoutResID, null);
		setContentView(v);
	}

	public void setContentView() {
		setContentView(null);
	}

	@Override
	public void setContentView(View view) {
		ViewGroup v = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.activity_actionbar, null);
		contentView = (ViewGroup) v.findViewById(R.id.actionbar_content);
		// A null view, as passed by the no-argument setContentView, yields the bar with an empty
		// content area for fragments.
		if (view != null) {
			contentView.addView(view);
		}
		// onInitActionBar runs before the frame becomes the content view, so subclasses can set
		// titles and visibility while the bar is still detached.
		onInitActionBar(initActionBar(v));
		super.setContentView(v);
	}

	public void addFragment(Fragment fragment) {
		// contentView is null until setContentView has run, and the container's id is read there.
		this.addFragment(contentView, fragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void setBadge(View v, int marginH, int marginV) {
		List<DownloadInfo> list = DownloadService.getDownloadManager(this)
				.getDownloadingList();
		// A new BadgeView is made only when none exists or the target view changed; otherwise the
		// existing badge is reused with its margins and text size.
		if (mBadge == null || mBadge.getTarget() != v) {
			mBadge = new BadgeView(this, v);
			mBadge.setBadgeMargin(marginH, marginV);
			mBadge.setTextSize(12);

		}

		// The badge shows only when at least one download is in progress and the target is
		// visible; for example three running downloads show "3", and none hide it.
		if (list != null && list.size() != 0 && v.getVisibility() == View.VISIBLE) {
			mBadge.setText("" + list.size());
			mBadge.show(true);
		} else {
			mBadge.hide();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private ActionBar initActionBar(View v) {
		mActionBar = new ActionBar();
		mActionBar.home = (ImageView) v.findViewById(R.id.actionbar_home);
		mActionBar.menu = (ImageView) v.findViewById(R.id.actionbar_menu);

		mActionBar.left = (ViewGroup) v.findViewById(R.id.actionbar_left);
		mActionBar.right = (ViewGroup) v.findViewById(R.id.actionbar_right);
		mActionBar.right_menu2 = (ImageView) v
				.findViewById(R.id.actionbar_right_menu);

		mActionBar.left_title = (TextView) v
				.findViewById(R.id.actionbar_left_title);

		// The right menu icon opens the search screen and the left area closes this one;
		// subclasses can override these through the ActionBar setters.
		mActionBar.menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActionBarFragmentActitity.this,
						SearchActivity.class);
				startActivity(intent);
			}
		});
		mActionBar.title = (TextView) v.findViewById(R.id.actionbar_title);
		mActionBar.left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return mActionBar;
	}
}
