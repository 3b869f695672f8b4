/*
 * Hosts three pages in a ViewPager with a PagerTabScroller indicator, both handed to the base
 * class when the view is created. The page fragments are built once in onCreate, in a fixed order:
 * details, comments, history versions. getItem returns the stored instance at a position, and
 * getCount returns the list's size.
 */
package com.i2265.app.ui.fragment.detail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.i2265.app.R;
import com.i2265.app.ui.base.BasePagerSrollIndicatorFragment;
import com.i2265.app.ui.base.BaseUIFragment;
import com.i2265.app.ui.custom.PagerTabScroller;

import java.util.ArrayList;
import java.util.List;

public class GameDetailFragment extends BasePagerSrollIndicatorFragment {

    private int mCount;
    private List<BaseUIFragment> mFragmentList = new ArrayList<BaseUIFragment>();

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_detail_base, null);
        PagerTabScroller scroll = (PagerTabScroller) view.findViewById(R.id.fragment_detail_base_scroll);
        ViewPager pager = (ViewPager) view.findViewById(R.id.fragment_detail_base_pager);
        setViewPager(pager);
        setIndicator(scroll);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // List order is tab order: position 0 is details, 1 comments, 2 history versions.
        mFragmentList.add(new DetailFragment());
        mFragmentList.add(new CommentFragment());
        mFragmentList.add(new HistoryVersionFragment());
    }

    public int getCommentCount() {
        return mCount;
    }

    @Override
    public BaseUIFragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList != null ? mFragmentList.size() : 0;
    }

}
