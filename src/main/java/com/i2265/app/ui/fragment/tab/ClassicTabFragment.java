/*
 * Builds a two-page tab screen: game classics first, then app classics. onCreateContentView
 * inflates the layout and fills the page list. It then hands the pager and the indicator to the
 * base class, which reads the pages back through getItem and getCount.
 */
package com.i2265.app.ui.fragment.tab;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.i2265.app.R;
import com.i2265.app.ui.base.BasePagerSrollIndicatorFragment;
import com.i2265.app.ui.base.BaseUIFragment;
import com.i2265.app.ui.custom.PagerTabScroller;
import com.i2265.app.ui.fragment.tab.classic.AppClassicFragment;
import com.i2265.app.ui.fragment.tab.classic.GameClassicFragment;

import java.util.ArrayList;
import java.util.List;

public class ClassicTabFragment extends BasePagerSrollIndicatorFragment {
	private List<BaseUIFragment> fragments = new ArrayList<BaseUIFragment>();
	private PagerTabScroller mIndicator;

	@Override
	public View onCreateContentView(LayoutInflater inflater) {
		View contentView = inflater.inflate(R.layout.fragment_tab_classic, null);
		ViewPager pager = (ViewPager) contentView.findViewById(R.id.game_tab_pager);
		mIndicator = (PagerTabScroller) contentView.findViewById(R.id.game_tab_pager_indicator);
		// The order added is the page order: position 0 is GameClassicFragment and position 1 is
		// AppClassicFragment.
		fragments.add(new GameClassicFragment());
		fragments.add(new AppClassicFragment());

		this.setViewPager(pager);
		this.setIndicator(mIndicator);

		return contentView;
	}

	@Override
	public BaseUIFragment getItem(int position) {
		// Any position other than 0 or 1 throws IndexOutOfBoundsException from the list.
		return this.fragments.get(position);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}
}
