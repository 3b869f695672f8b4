package com.i2265.app.ui.fragment.download;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.i2265.app.R;
import com.i2265.app.ui.base.BasePagerSrollIndicatorFragment;
import com.i2265.app.ui.base.BaseUIFragment;
import com.i2265.app.ui.custom.PagerTabScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab pager over the in-progress and finished download lists; tab order follows the order
 * fragments are added below.
 */
public class DownLoadManagerFragment extends BasePagerSrollIndicatorFragment {
    /*
     * 数据变量
     */
    private List<BaseUIFragment> fragments ;

    {
        // Filled by the first onCreateContentView; getCount reads its size, so it must hold both
        // tabs before the pager is attached.
        fragments = new ArrayList<>();
    }

    /*
     * UI变量
     */
    private PagerTabScroller mIndicator;

    /*
     * 重载父类函数
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.fragment_tab_download_manager, null);

        ViewPager pager = (ViewPager) contentView.findViewById(R.id.manager_tab_pager);

        mIndicator = (PagerTabScroller) contentView.findViewById(R.id.manager_tab_pager_indicator);

        // Added before setViewPager so the adapter sees both pages when it first asks for the
        // count; a view built again keeps the two pages.
        if (fragments.isEmpty()) {
            fragments.add(new DownloadingFragment());
            fragments.add(new DownloadedFragment());
        }

        setViewPager(pager);

        setIndicator(mIndicator);

        return contentView;
    }

    @Override
    public BaseUIFragment getItem(int position) {
        // Position comes from the pager and stays within 0..getCount()-1.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
