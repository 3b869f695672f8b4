/*
 * Wraps a subclass's content view in a FrameLayout together with loading, load-failed and
 * empty-state overlays, and switches which of them is shown. It also runs the subclass's
 * onDataInit once, at the first point where the fragment is both resumed and, if it sits in a
 * ViewPager, visible. Both retry overlays call onRenew and bring back the loading overlay, and the
 * subclass then reports the outcome through setLoadingView, setLoadFaildIndicator or setNothing.
 */
package com.i2265.app.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.i2265.app.R;

public abstract class BaseUIFragment extends BaseFragment {

	/** 這是你想裝到content上的View, 由onCreateContentView控制版面 */
	private View mContentView;

	/**
	 * Built once and kept for the whole life of the instance, so that the overlays and content
	 * survive when the view is recreated.
	 */
	private FrameLayout mContentLayout;

	/** 如果加載失敗時的View */
	private View mLoadFaildIndicator;
	// 如果要呈現頁面內容為空的View
	private View mNotingView;

	private ImageView mNoting;

	private Fragment mNoneFragment;

	private TextView mNotingHitText;

	private View mLoadingView;
	private View mLoadingLayout;
	/**
	 * isResume becomes true at the first onResume and never resets. isInit records that onDataInit
	 * has already run.
	 */
	private boolean isResume,isInit;
	/**
	 * This is set by the first setUserVisibleHint call. A fragment that never receives one is
	 * treated as standalone and loads its data on resume.
	 */
	private boolean isPager;
	private boolean isVisibleToUser;

	protected View onCreateContentView(LayoutInflater inflater) {
		return null;
	}

	public View onCreateBaseView(LayoutInflater inflater){
		
		View view = null;
			view =	inflater.inflate(R.layout.fragment_base_loading_layout, null);
			
			mLoadingView = view.findViewById(R.id.fragment_base_loading_img);
			
			mLoadingLayout = view.findViewById(R.id.fragment_base_loading);
			// 載入錯誤的View
			mLoadFaildIndicator = view.findViewById(R.id.fragment_base_none);
			mNotingView = view.findViewById(R.id.fragment_base_nothing);
			mNoting = (ImageView) view.findViewById(R.id.fragment_base_nothingman);
			mNotingHitText = (TextView) view.findViewById(R.id.fragment_base_nothingtext);

			// 點擊載入錯誤重試
			mLoadFaildIndicator.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The subclass starts a new fetch and the spinner shows until the subclass
					// reports a result.
					onRenew();
					setLoadingView(true);
				}
			});

			// 點擊沒有內容重試
			mNotingView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onRenew();
					setLoadingView(true);
				}
			});
		return view;
	}
	
	@Override
	public void onResume() {
		isResume = true;
		super.onResume();
		// Pager pages load only once they are resumed and visible, while standalone fragments load
		// on resume. Both paths go through setDatainit, whose isInit flag keeps onDataInit to a
		// single call.
		if (isVisibleToUser){
			setDatainit();
		}
		if(!isPager){
			setDatainit();
		}
	}

	
	public void setDatainit() {
		if(isResume&&!isInit){
			onDataInit();
			isInit = true;
		}
	}

	/**
	 * ViewPager 切換可見狀態時呼叫, 已 resume 且可見時初始化資料
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		isPager = true;
		this.isVisibleToUser  = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		// If the hint arrives before onResume, loading waits for onResume, which then finds
		// isVisibleToUser set.
		if (isResume && isVisibleToUser){
			setDatainit();
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// On a later onCreateView the kept layout is detached from its old parent, because a view
		// can have only one parent. The last loading state is then shown again.
		if (mContentLayout != null) {
			ViewParent parent = mContentLayout.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(mContentLayout);
			}
			setLoadingView(isLoading);
			
		} else {
			mContentLayout = new FrameLayout(getActivity());
			ViewGroup.LayoutParams p = mContentLayout.getLayoutParams();
			if (p != null) {
				p.height = ViewGroup.LayoutParams.MATCH_PARENT;
				p.width = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}

			// The overlay layout is added first and the content second, so the content draws above
			// the overlays in the FrameLayout.
			View view = onCreateBaseView(inflater);
			if(view != null)
				mContentLayout.addView(view);
			
			mContentView = onCreateContentView(inflater);
			if (mContentView != null) {
				mContentLayout.addView(mContentView);
			}
			// A fresh view starts with only the loading overlay showing.
			setLoadFaildIndicator(false);
			setLoadingView(true);
		}
		return mContentLayout;
	}

	/**
	 * 是否顯示出正在讀取動畫, 請在要fetch data之前呼叫
	 */
	
	 private boolean isLoading;
	public void setLoadingView(boolean visiable) {
		// The state is saved here so that onCreateView can restore it when the view is recreated.
		// Showing loading hides the content, empty and failure views, and the spin animation
		// starts only while an activity is attached.
		isLoading= visiable;
		Log.e("", "class:"+this.getClass().getSimpleName()+" visiable:"+visiable);
		if (visiable) { // 如果是要顯示loadingview
			if (mContentView != null)
				mContentView.setVisibility(View.GONE);
			if (mNotingView != null)
				mNotingView.setVisibility(View.GONE);
			if (mLoadFaildIndicator != null)
				mLoadFaildIndicator.setVisibility(View.GONE);
			if (mLoadingLayout != null)
				mLoadingLayout.setVisibility(View.VISIBLE);
			
			if(mLoadingView != null && getActivity() != null ){
				Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading);
				mLoadingView.startAnimation(animation);
			}
		} else {
			
			if (mLoadingLayout != null)
				mLoadingLayout.setVisibility(View.GONE);
			if (mNotingView != null)
				mNotingView.setVisibility(View.GONE);
			if (mLoadFaildIndicator != null)
				mLoadFaildIndicator.setVisibility(View.GONE);
			if (mContentView != null && getActivity() != null){
				// The fade-in plays only when the content was hidden, so repeated calls with false
				// do not restart it.
				if(mContentView.getVisibility()==View.GONE){
					Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
					mContentView.startAnimation(animation);
				};
				mContentView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 頁面內容呈現失敗顯示的View, 預設為點擊重新讀取
	 */
	protected void setLoadFaildIndicator(boolean visiable) {
		// true shows only the failure overlay, and false shows only the content.
		if (visiable) {
			if (mLoadingLayout != null)
				mLoadingLayout.setVisibility(View.GONE);
			if (mContentView != null)
				mContentView.setVisibility(View.GONE);
			if (mNotingView != null)
				mNotingView.setVisibility(View.GONE);
			if (mLoadFaildIndicator != null)
				mLoadFaildIndicator.setVisibility(View.VISIBLE);
		} else {
			if (mLoadFaildIndicator != null)
				mLoadFaildIndicator.setVisibility(View.GONE);
			if (mNotingView != null)
				mNotingView.setVisibility(View.GONE);
			if (mLoadingLayout != null)
				mLoadingLayout.setVisibility(View.GONE);
			if (mContentView != null)
				mContentView.setVisibility(View.VISIBLE);
		}
	}
 
	/**
	 * 設置圖示並顯示頁面內容沒資料的提示
	 * @param resId
	 * @param hint
	 */
	protected void setNoting(int resId ,String hint) {
		if(mNoting!=null){
			mNoting.setImageResource(resId);
		}
		setNothing(hint);
	}
	/**
	 * 顯示NoneFragment
	 * @param fragment
	 */
	public void setNotingFragment(Fragment fragment) {
		if (mLoadingLayout != null)
			mLoadingLayout.setVisibility(View.GONE);
		if (mLoadFaildIndicator != null)
			mLoadFaildIndicator.setVisibility(View.GONE);
		if (mContentView != null)
			mContentView.setVisibility(View.GONE);
		// The empty view's own text and image are hidden so that only the given fragment appears
		// inside it.
		if (mNotingView != null){
			mNotingView.setVisibility(View.VISIBLE);
			mNotingHitText.setVisibility(View.GONE);
			mNoting.setVisibility(View.GONE);
		}
		boolean isGroup =  mNotingView instanceof ViewGroup;
		try {
			if (isGroup) {
				// A new fragment is remembered and added into the empty view, and the same
				// fragment passed again is only shown. Any exception from either call is caught
				// and dropped, and nothing is attached if the empty view is not a ViewGroup.
				if (fragment!=mNoneFragment) {
					mNoneFragment = fragment;
					addFragment(mNotingView,fragment);
				}else
					showFragment(fragment);
			}
		} catch (Exception e) {
			
		}
		
	}

	/**
	 * 客製化提示畫面
	 * @param resid
	 * @param hint
	 */
	protected void setNotingOverlayContent(int resid , String hint) {
		if(mNoting!=null){
			mNoting.setImageResource(resid);
		}
		setNotingOverlayContent(hint);
	}

	/**
	 * 客製化提示畫面
	 * @param hint
	 */
	protected void setNotingOverlayContent(String hint) {
		if (mLoadingLayout != null)
			mLoadingLayout.setVisibility(View.GONE);
		if (mLoadFaildIndicator != null)
			mLoadFaildIndicator.setVisibility(View.GONE);
		// Unlike setNothing, this leaves the content visible and puts the empty view over it.
		if (mContentView != null)
			mContentView.setVisibility(View.VISIBLE);
		if (mNotingView != null)
			mNotingView.setVisibility(View.VISIBLE);

		// mNotingHitText has no null check, so this needs onCreateBaseView to have run first. A
		// null or empty hint falls back to the default message.
		if (hint != null && !"".equals(hint))
			mNotingHitText.setText(hint);
		else
			mNotingHitText.setText("好像什么都没有耶");
	}

	/**
	 * 頁面內容沒資料時會呈現的提示，請傳入資訊原因
	 */
	protected void setNothing(String hint) {
		if (mLoadingLayout != null)
			mLoadingLayout.setVisibility(View.GONE);
		if (mLoadFaildIndicator != null)
			mLoadFaildIndicator.setVisibility(View.GONE);
		// Content is hidden here, so only the empty view shows.
		if (mContentView != null)
			mContentView.setVisibility(View.GONE);
		if (mNotingView != null)
			mNotingView.setVisibility(View.VISIBLE);

		if (hint != null && !"".equals(hint))
			mNotingHitText.setText(hint);
		else
			mNotingHitText.setText("好像什么都没有耶");
	}
	/** 初始化資料, 只會呼叫一次 */
	protected abstract void onDataInit();

	public abstract void onRenew();

}
