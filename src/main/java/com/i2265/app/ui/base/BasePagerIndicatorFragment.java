/*
 * Base for fragments that page child fragments under a tab indicator. onCreateView inflates a
 * ViewPager and a TabPageIndicator, binds a FragmentPagerAdapter that asks the subclass for each
 * page and the page count, then sets the tab titles and opens the page chosen by setInitTab. On
 * resume, and when unhidden, the current page is marked visible to the user. On detach the child
 * fragment manager is cleared by reflection.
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
import com.i2265.app.ui.TabPageIndicator;

import java.lang.reflect.Field;

public abstract class BasePagerIndicatorFragment extends Fragment {

	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;
	/**
	 * Read only in setPagerAdapter, so it must be set before onCreateView runs to take effect.
	 */
	private int mInitTab = 0;
	private PagerAdapter mAdapter;

	/**
	 * 设置viewpager 刚刚进入是在哪一个页面
	 * @param initPage
	 */
	protected void setInitTab(int initPage) {
		mInitTab = initPage;
	}

	/**
	 * 加载mViewPager和TabPageIndicator
	 * 
	 * @param inflater
	 * @return
	 */
	public View onCreateContentView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_pager_base, null);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current one alive, so those pages are not
		// destroyed on swiping.
		mViewPager.setOffscreenPageLimit(3);
		mIndicator = (TabPageIndicator) view
				.findViewById(R.id.tabPageIndicator1);
		// Pager and indicator are looked up first because setPagerAdapter throws if either is
		// missing.
		setPagerAdapter();
		setIndicatorTitles(getTitles());
		return view;
	}

	class PagerAdapter extends FragmentPagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// Both methods hand the call on to the subclass, so page content and count come from
			// the abstract methods.
			return BasePagerIndicatorFragment.this.getItem(position);
		}

		@Override
		public int getCount() {

			return BasePagerIndicatorFragment.this.getCount();
		}

	}

	public abstract BaseUIFragment getItem(int position);

	public abstract String[] getTitles();

	public abstract int getCount();

	@Override
	public void onResume() {
		super.onResume();
		int currentItem = mViewPager.getCurrentItem();
		// The page comes from the subclass's getItem, which is not necessarily the instance the
		// pager is showing.
		getItem(currentItem).setUserVisibleHint(true);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			int currentItem = mViewPager.getCurrentItem();
			getItem(currentItem).setUserVisibleHint(true);
		}
	}

	public int getCurrentItem() {
		// Returns 0 before the view is created, matching the default first tab.
		return (mViewPager == null) ? 0 : mViewPager.getCurrentItem();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return onCreateContentView(inflater);
	}

	public void setIndicatorTitles(String... titles) {
		if (mIndicator == null) {
			throw new IllegalStateException(
					"you must called setIndicator() first");
		}
		mIndicator.setTitles(titles);
	}

	public void setViewPager(ViewPager viewPager) {
		this.mViewPager = viewPager;
	}

	public void setIndicator(TabPageIndicator indicator) {
		this.mIndicator = indicator;
	}

	public void setPagerAdapter() {
		if (mViewPager == null)
			throw new IllegalStateException(
					"you must called setViewPager() first");
		if (mIndicator == null)
			throw new IllegalStateException(
					"you must called setIndicator() first");
		// The child manager is used so the pages are owned by this fragment, not by the activity.
		this.mAdapter = new PagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager);
		// Called after the adapter is bound, since the pager has no pages to select before that.
		mViewPager.setCurrentItem(mInitTab);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Nulling the support library's private field makes the next getChildFragmentManager
			// call create a new manager instead of reusing the detached one; if the field is not
			// found, detaching fails with a RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}	
}
