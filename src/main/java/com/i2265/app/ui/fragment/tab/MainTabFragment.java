/*
 * Builds the home tab page, which pages through four home screens with a ViewPager and a tab
 * indicator. onCreateContentView inflates the layout, fills the page list and then registers the
 * pager and the indicator with the base class. getItem and getCount serve pages from that list.
 */
package com.i2265.app.ui.fragment.tab;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.i2265.app.R;
import com.i2265.app.ui.base.BasePagerSrollIndicatorFragment;
import com.i2265.app.ui.base.BaseUIFragment;
import com.i2265.app.ui.custom.PagerTabScroller;
import com.i2265.app.ui.fragment.tab.home.BiBeiFragment;
import com.i2265.app.ui.fragment.tab.home.JingXuanFragment;
import com.i2265.app.ui.fragment.tab.home.ShoufaFragment;
import com.i2265.app.ui.fragment.tab.home.TuiJuanFragment;

import java.util.ArrayList;
import java.util.List;

public class MainTabFragment extends BasePagerSrollIndicatorFragment {
	private List<BaseUIFragment> fragments = new ArrayList<BaseUIFragment>();
	private PagerTabScroller mIndicator;

	@Override
	public View onCreateContentView(LayoutInflater inflater) {
		View contentView = inflater.inflate(R.layout.fragment_tab_home, null);
		ViewPager pager = (ViewPager) contentView.findViewById(R.id.game_tab_pager);
		mIndicator = (PagerTabScroller) contentView.findViewById(R.id.game_tab_pager_indicator);

		// The list order is the swipe order: TuiJuanFragment at 0, JingXuanFragment at 1,
		// BiBeiFragment at 2 and ShoufaFragment at 3.
		fragments.add(new TuiJuanFragment());
		fragments.add(new JingXuanFragment());
		fragments.add(new BiBeiFragment());
		fragments.add(new ShoufaFragment());

		this.setViewPager(pager);
		this.setIndicator(mIndicator);

		return contentView;
	}

	@Override
	public BaseUIFragment getItem(int position) {
		// Only positions 0 to 3 exist; the list throws IndexOutOfBoundsException for any other.
		return this.fragments.get(position);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}
}
