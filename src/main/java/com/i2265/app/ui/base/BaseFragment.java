/*
 * Base fragment with toast helpers and child-fragment helpers. The toast calls swallow any
 * exception, so a call made while detached shows nothing instead of failing. addFragment and
 * showFragment run in this fragment's own child FragmentManager, each committing its own
 * transaction.
 */
package com.i2265.app.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

public class BaseFragment extends Fragment {

    protected void makeToastLong(int resId) {
        try {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            //activity may be null
        }
    }

    protected void addFragment(View container, Fragment fragment) {
        // The container must be a view inside this fragment with an id; the new fragment is added
        // into it with no tag, so it cannot be found again with a tag lookup.
        FragmentManager fm = this.getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(container.getId(), fragment);
        transaction.commit();
    }

    protected void showFragment(Fragment fragment) {
        FragmentManager fm = this.getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // show only reverses an earlier hide; the fragment must already belong to this child
        // manager.
        transaction.show(fragment);
        transaction.commit();
    }

    protected void makeToastShort(int resId) {
        try {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            //activity may be null
        }
    }

    protected void makeToastLong(String content) {
        try {
            Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            //activity may be null
        }
    }

    protected void makeToastShort(String content) {
        try {
            Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            //activity may be null
        }
    }
}
