/*
 * Shows a game's detail fragment inside a content container and can lay a reply fragment over it;
 * both are found again by tag. The "id" extra of the launching intent is kept for fragments to
 * read through getId. Back is routed through goDetail, which closes the reply layer if present and
 * otherwise finishes. Touch dispatch hides the soft keyboard when a press lands at or above the
 * top of a focused text field.
 */
package com.i2265.app.ui.activity;

import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.i2265.app.R;
import com.i2265.app.ui.base.ActionBarSearchFragmentActivity;
import com.i2265.app.ui.fragment.detail.GameDetailFragment;

public class DetailActivity extends ActionBarSearchFragmentActivity {
	/**
	 * Fragment-manager tags; goReply and goDetail look up TAG_REPLY to tell whether the reply
	 * layer is open.
	 */
	private static String TAG_REPLY = "tag1";
	private static String TAG_DETAIL = "tag2";
	private ViewGroup mContent;
	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		mId = getIntent().getStringExtra("id");
		mContent = (ViewGroup) findViewById(R.id.detail_content);
		addFragment(mContent,new GameDetailFragment(), TAG_DETAIL);
	}

	/**
	 * Adds the given fragment with fade animations only when no reply fragment is registered, so
	 * calls made while one is showing do nothing and the argument is dropped.
	 */
	public void goReply(Fragment fragment) {
		if (findFragmentBytag(TAG_REPLY) == null) {
			addFragment(mContent, fragment, TAG_REPLY,R.anim.fade_in,R.anim.fade_out);
		}
	}

	/**
	 * Back handler: when a reply fragment exists it is removed and the keyboard is hidden; with no
	 * reply layer the activity finishes.
	 */
	public void goDetail() {
		Fragment fragment = findFragmentBytag(TAG_REPLY);
		if (fragment != null) {
			removeFragment(fragment);
			// getCurrentFocus returns null when no view has focus; then no keyboard is open.
			View view = getCurrentFocus();
			if (view != null)
				hideSoftInput(view.getWindowToken());
		} else {
			finish();
		}
	}

	public String getId() {
		return mId;
	}

	/**
	 * Back is handled on key release and always consumed, so the default back behaviour never runs
	 * for it here; every other key goes to the superclass.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goDetail();
			ret = true;
		} else {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mContent.removeAllViews();
	}
	
	/**
	 * On each ACTION_DOWN the focused view is checked before the event is dispatched, so the
	 * keyboard is hidden even if a child consumes the touch. Any exception from the check or from
	 * dispatch is caught and the method returns false.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isShouldHideInput(v, ev)) {
                	hideSoftInput(v.getWindowToken());
                }
            }
            ret = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }
        return ret;
    }
    
    /**
     * Returns true only for a focused EditText whose top edge in window coordinates is at or below
     * the touch's y. For example, a field with top 400 gives true for a touch at y 300 and false
     * at y 500. Only the top edge enters the comparison.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        boolean ret = false;
    	if (v != null && (v instanceof EditText)) {
            int []location={0,0};
            v.getLocationInWindow(location);
            int left = location[0],
                top = location[1],
                bottom = top + v.getHeight(),
                right = left + v.getWidth();
            if (event.getY() > top) {
                ret =  false;
            } else {
            	ret = true;
            }
        }
        return ret;
    }
    
    /**
     * A null token makes this a no-op. HIDE_NOT_ALWAYS keeps the keyboard open if it had been
     * forced open.
     */
    private void hideSoftInput(IBinder token) {
    	if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
