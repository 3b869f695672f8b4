/*
 * Builds a tab page that swipes through four list screens with a ViewPager and a PagerTabScroller
 * tab strip. onCreateContentView inflates the layout, fills the page list, and then passes the
 * pager and the tab strip to the base class. The base class then reads the pages through getItem
 * and getCount.
 */
package com.i2265.app.ui.fragment.tab;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.i2265.app.R;
import com.i2265.app.ui.base.BasePagerSrollIndicatorFragment;
import com.i2265.app.ui.base.BaseUIFragment;
import com.i2265.app.ui.custom.PagerTabScroller;
import com.i2265.app.ui.fragment.tab.app.BangDanFragment;
import com.i2265.app.ui.fragment.tab.app.BiBeiFragment;
import com.i2265.app.ui.fragment.tab.app.PoJieFragment;
import com.i2265.app.ui.fragment.tab.app.TuiJuanFragment;

import java.util.ArrayList;
import java.util.List;

public class AppTabFragment extends BasePagerSrollIndicatorFragment {
	private List<BaseUIFragment> fragments = new ArrayList<BaseUIFragment>();
	private PagerTabScroller mIndicator;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateContentView(LayoutInflater inflater) {
		View contentView = inflater.inflate(R.layout.fragment_tab_app, null);
		ViewPager pager = (ViewPager) contentView.findViewById(R.id.game_tab_pager);
		mIndicator = (PagerTabScroller) contentView.findViewById(R.id.fragment_tab_app_pagerscroll);
		
		// The order pages are added is the order they appear, from position 0 (TuiJuanFragment) to
		// 3 (BangDanFragment).
		fragments.add(new TuiJuanFragment());
		fragments.add(new BiBeiFragment());
		fragments.add(new PoJieFragment());
		fragments.add(new BangDanFragment());

		this.setViewPager(pager);
		this.setIndicator(mIndicator);

		return contentView;
	}

	@Override
	public BaseUIFragment getItem(int position) {
		// A position outside 0 to size-1 throws IndexOutOfBoundsException from the list.
		return this.fragments.get(position);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}
}
