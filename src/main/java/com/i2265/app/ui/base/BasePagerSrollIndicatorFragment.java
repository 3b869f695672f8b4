/*
 * Hosts a ViewPager of BaseUIFragment pages with a PagerTabScroller indicator, and subclasses
 * supply the pages through getItem and getCount. onCreateView builds the views and then wires the
 * adapter, the indicator and the initial tab. On resume or unhide, the current page is told it is
 * visible so that its one-time data load can run.
 */
package com.i2265.app.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.i2265.app.R;
import com.i2265.app.ui.custom.PagerTabScroller;

import java.lang.reflect.Field;

public abstract class BasePagerSrollIndicatorFragment extends Fragment {

	/** 這個可以設置一開始要在ViewPager的哪個位置 */
	private int mInitTab = 0;

	protected void setInitTab(int initTab) {
		this.mInitTab = initTab;
	}

	private ViewPager mViewPager;

	private PagerAdapter mAdapter;

	private PagerTabScroller mIndicator;

	public View onCreateContentView(LayoutInflater inflater) {
		// 讀取Fragment的基本ViewPager Layout
		View view = inflater.inflate(R.layout.fragment_pager_scroll_base, null);
		// 取得 mViewPager
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		// Pages up to three positions away on either side stay alive while the user swipes.
		mViewPager.setOffscreenPageLimit(3);
		mIndicator = (PagerTabScroller) view.findViewById(R.id.base_pager_indicator);
		return view;
	}
	
	public void onResume() {
		super.onResume();
		// getItem must return the same instance for an index, or the hint reaches a page other
		// than the one shown. When getCount() is 0, item 0 fails the check and nothing is called.
		int curItem = mViewPager.getCurrentItem();
		if (curItem < getCount())
			getItem(curItem).setUserVisibleHint(true);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			int curItem = mViewPager.getCurrentItem();
			if (curItem < getCount())
				getItem(curItem).setUserVisibleHint(true);
		}
	}

	public int getCurrentItem() {
		return mViewPager == null ? 0 : mViewPager.getCurrentItem();
	}

	/** 設置 ViewPager */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	/**
	 * 實現您要用在 ViewPager 的 Fragment
	 * 
	 * @param index
	 *            要實現index上的Fragment
	 * @return 想要用在index上的Fragment
	 */
	public abstract BaseUIFragment getItem(int index);

	/**
	 * @return ViewPager 的總數
	 */
	public abstract int getCount();

	/** 設置Indicator */
	public void setIndicator(PagerTabScroller indicator) {
		mIndicator = indicator;
	}

	/** 建立 PagerAdapter */
	public final View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View contentView= onCreateContentView(inflater);
		setPagerAdapter();
		return contentView;
	}

	public void setPagerAdapter() {
		if (mViewPager == null)
			throw new IllegalStateException("you must called setViewPager() first");
		if (mIndicator == null)
			throw new IllegalStateException("you must called setIndicator() first");
		mAdapter = new PagerAdapter(this.getChildFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewpager(mViewPager);
		// This runs after setAdapter, so setInitTab only counts if it is called before
		// onCreateView; for example, setInitTab(2) opens on the third page.
		mViewPager.setCurrentItem(mInitTab);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// 清掉 Fragment 內部的 mChildFragmentManager
		try {
			// The field is looked up by name on the support Fragment class, and a missing or
			// inaccessible field ends detach with a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	class PagerAdapter extends FragmentPagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			return BasePagerSrollIndicatorFragment.this.getItem(index);
		}

		@Override
		public int getCount() {
			return BasePagerSrollIndicatorFragment.this.getCount();
		}

	}
}
