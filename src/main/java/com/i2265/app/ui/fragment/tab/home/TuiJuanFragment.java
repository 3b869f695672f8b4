/*
 * Extends GameGridFragment with a banner header that is inflated once in onCreate and handed over
 * through setHeaderView before any view exists. The grid's own data comes from the DAO that
 * onConfig returns, while the banners come from a separate request. Both onDataInit and onRenew
 * let the superclass reload the grid first and then request the banner list again. On success, a
 * new BannerAdapter replaces the pager's adapter and the indicator is rebound to the pager.
 */
package com.i2265.app.ui.fragment.tab.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.i2265.app.R;
import com.i2265.app.apps.BitmapLoader;
import com.i2265.app.bean.BannerBean;
import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.http.fac.BannerListDaoFac;
import com.i2265.app.dao.http.fac.GameListDaoFac;
import com.i2265.app.dao.inter.OnHttpRequest;
import com.i2265.app.ui.CirclePageIndicator;
import com.i2265.app.ui.activity.DetailActivity;
import com.i2265.app.ui.fragment.GameGridFragment;

import java.util.List;

/**
 * Home grid of recommended games (from createMainTuiJuan) under a banner
 * pager; a banner opens its game's detail.
 */
public class TuiJuanFragment extends GameGridFragment {

	/**
	 * Both views belong to the header and are looked up once, so every later banner load writes
	 * into the same pager and indicator.
	 */
	private ViewPager mPager;
	private CirclePageIndicator mIndicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The header is kept before the grid exists; the grid adds it when it is created.
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.listheader_banner, null);
		mPager = (ViewPager) header.findViewById(R.id.listheader_pager);
		mIndicator = (CirclePageIndicator) header.findViewById(R.id.bannerIndicator1);
		// The header is handed over in onCreate because the grid that shows it is built later.
		setHeaderView(header);
	}

	@Override
	protected GameListDao onConfig(Config config) {
		return GameListDaoFac.createMainTuiJuan();
	}

	@Override
	protected void onDataInit() {
		super.onDataInit();
		// The banners are fetched after the superclass starts the grid load, and the two requests
		// complete independently.
		getBannerList();
	}

	@Override
	public void onRenew() {
		super.onRenew();
		// A renew reloads the banners too, so a refresh swaps in a fresh adapter even when the
		// list is unchanged.
		getBannerList();
	}

	/**
	 * A failed banner load leaves the header as it was; the grid shows its own failure.
	 */
	private void getBannerList() {
		BannerListDaoFac.createBannerList().GetBannerList(new OnHttpRequest<List<BannerBean>>() {

			@Override
			public void onSuccess(List<BannerBean> result) {
				// A null result is ignored and the previous adapter, if there is one, stays in
				// place.
				if (result != null) {
					mPager.setAdapter(new BannerAdapter(result));
					// The indicator is bound only after the adapter is set, so it reads the new
					// page count.
					mIndicator.setViewPager(mPager);
				}
			}

			@Override
			public void onFailed(Error error, String msg) {
			}
		});
	}

	private class BannerAdapter extends PagerAdapter {
		private List<BannerBean> mBanners;

		BannerAdapter(List<BannerBean> banners) {
			mBanners = banners;
		}

		@Override
		public int getCount() {
			return mBanners.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the view returned from instantiateItem, so identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final BannerBean banner = mBanners.get(position);
			// The view is inflated with attachToRoot false because PagerAdapter expects
			// instantiateItem itself to add the page, which happens below.
			View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_banner, container, false);
			BitmapLoader.with(container.getContext()).load(banner.getImg())
					.loading(R.drawable.load_error).error(R.drawable.load_error)
					.into((ImageView) view.findViewById(R.id.item_banner_img));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(v.getContext(), DetailActivity.class);
					// The banner's id travels under the "id" extra; the tests read this same key
					// from the started intent.
					intent.putExtra("id", banner.getId());
					// startActivity belongs to the enclosing fragment, not to the clicked view.
					startActivity(intent);
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// This undoes the addView from instantiateItem; the object is the view returned there.
			container.removeView((View) object);
		}
	}
}
