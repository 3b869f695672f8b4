/*
 * Lists finished downloads: the list view inherited from ListViewFragment is built first, then a
 * DownloadedAdapter bound to the activity and this fragment is set on it, and that adapter is
 * released when the view is destroyed.
 */
package com.i2265.app.ui.fragment.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.i2265.app.ui.adapter.DownloadedAdapter;
import com.i2265.app.ui.fragment.ListViewFragment;

public class DownloadedFragment extends ListViewFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        setAdapter(new DownloadedAdapter(getActivity(), this));
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The manager outlives this view, so the adapter stops following it.
        ((DownloadedAdapter) getAdapter()).release();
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
