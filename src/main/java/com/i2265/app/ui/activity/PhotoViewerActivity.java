/*
 * Full-screen image viewer that pages through the String array in the "url" extra, starting at the
 * "position" extra (default 0), with a circle indicator tied to the pager. Each page is a zoomable
 * PhotoView, built when the pager asks for it and filled by BitmapLoader, which falls back to an
 * error drawable. The pager removes each page when it drops it. Tapping any image closes the
 * viewer.
 */
package com.i2265.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.i2265.app.R;
import com.i2265.app.apps.BitmapLoader;
import com.i2265.app.ui.CirclePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewerActivity extends FragmentActivity {
	/**
	 * Extra keys read in onCreate: POSITION holds the start index and URLS the array of image
	 * addresses.
	 */
	public static final String POSITION = "position";
	public static final String IMGINFO = "imginfo";
	public static final String URLS = "url";
	private String[] mImgUrls;
	private List<Fragment> pagerItemList = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoviewer);
		ViewPager pager = (ViewPager) findViewById(R.id.viewer_pager);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.viewer_indicator);
		Intent intent = getIntent();
		// getCount reads this array's length, so the "url" extra must be present.
		mImgUrls = intent.getStringArrayExtra(URLS);
		int position = intent.getIntExtra(POSITION, 0);
		pager.setAdapter(new MyAdapter());
		// ViewPager clamps a position beyond the last page to the last page.
		pager.setCurrentItem(position);
		indicator.setViewPager(pager);
	}

	/**
	 * Serializable so instances can be put into an Intent or Bundle; the fixed serialVersionUID
	 * keeps the serialized form compatible as long as it stays unchanged.
	 */
	public static class ImagInfo implements Serializable {
		private static final long serialVersionUID = 6271832257058672567L;
		public int imgwidh, imgheight, x, y, height, width;
	}
	
	/**
	 * The page View itself serves as the key object, so isViewFromObject is a reference comparison
	 * and destroyItem can cast the key back to a View.
	 */
	private class MyAdapter extends PagerAdapter
	{
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			PhotoView photoview = new PhotoView(container.getContext());
			photoview.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					PhotoViewerActivity.this.finish();
				}
			});
			// ARGB colour with alpha 0x50 (80 of 255, about 31%) over black: a translucent dark
			// backdrop behind each image.
			photoview.setBackgroundColor(0x50000000);
			BitmapLoader.with(PhotoViewerActivity.this)
			.load(mImgUrls[position])
			.error(R.drawable.load_error)
			.into(photoview);
			container.addView(photoview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoview;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return mImgUrls.length;
		}
	}
}
