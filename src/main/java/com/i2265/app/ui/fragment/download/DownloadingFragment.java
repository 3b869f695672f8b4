/*
 * Lists downloads that are still running: the list view inherited from ListViewFragment is built
 * first, then a DownloadingAdapter bound to the activity and this fragment is set on it, and that
 * adapter is released when the view is destroyed.
 */
package com.i2265.app.ui.fragment.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.i2265.app.ui.adapter.DownloadingAdapter;
import com.i2265.app.ui.fragment.ListViewFragment;

public class DownloadingFragment extends ListViewFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        setAdapter(new DownloadingAdapter(getActivity(), this));
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The manager outlives this view, so the adapter stops following it.
        ((DownloadingAdapter) getAdapter()).release();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRenew() {

    }

    @Override
    protected void onDataInit() {
        // Hides the loading view at once, because this fragment starts no data request of its own.
        setLoadingView(false);
    }
}
