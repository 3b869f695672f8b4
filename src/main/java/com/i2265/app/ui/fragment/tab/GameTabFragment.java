/*
 * Builds the game tab page, which swipes through five game list screens under a PagerTabScroller.
 * onCreateContentView inflates the layout and appends the five pages in a fixed order. It then
 * gives the pager and the indicator to the base class, which fetches pages by position through
 * getItem and counts them with getCount.
 */
package com.i2265.app.ui.fragment.tab;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.i2265.app.R;
import com.i2265.app.ui.base.BasePagerSrollIndicatorFragment;
import com.i2265.app.ui.base.BaseUIFragment;
import com.i2265.app.ui.custom.PagerTabScroller;
import com.i2265.app.ui.fragment.tab.game.BangDanFragment;
import com.i2265.app.ui.fragment.tab.game.DanJiFragment;
import com.i2265.app.ui.fragment.tab.game.PoJieFragment;
import com.i2265.app.ui.fragment.tab.game.ReMenFragment;
import com.i2265.app.ui.fragment.tab.game.WangYouFragment;

import java.util.ArrayList;
import java.util.List;

public class GameTabFragment extends BasePagerSrollIndicatorFragment {
	private List<BaseUIFragment> fragments = new ArrayList<BaseUIFragment>();
	private PagerTabScroller mIndicator;

	@Override
	public View onCreateContentView(LayoutInflater inflater) {
		View contentView = inflater.inflate(R.layout.fragment_tab_game, null);
		ViewPager pager = (ViewPager) contentView.findViewById(R.id.game_tab_pager);
		mIndicator = (PagerTabScroller) contentView.findViewById(R.id.game_tab_pager_indicator);
		// Insertion order sets tab order: ReMenFragment is at 0, WangYouFragment at 1,
		// DanJiFragment at 2, PoJieFragment at 3 and BangDanFragment at 4.
		fragments.add(new ReMenFragment());
		fragments.add(new WangYouFragment());
		fragments.add(new DanJiFragment());
		fragments.add(new PoJieFragment());
		fragments.add(new BangDanFragment());

		this.setViewPager(pager);
		this.setIndicator(mIndicator);

		return contentView;
	}

	@Override
	public BaseUIFragment getItem(int position) {
		// Indexes straight into the list, so positions 0 to 4 are valid and any other throws
		// IndexOutOfBoundsException.
		return this.fragments.get(position);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}
}
