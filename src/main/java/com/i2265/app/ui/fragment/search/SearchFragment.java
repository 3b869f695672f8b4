/*
 * Search start screen that shows hot search keys in a line-wrapping view. onCreateContentView
 * creates the SearchAdapter and connects a change button to it. onDataInit then requests the keys
 * through SearchKeyDaoImpl and passes a successful result to the adapter, while a failure is
 * ignored. mAdapter is set only in onCreateContentView, so the success callback depends on that
 * method having run first.
 */
package com.i2265.app.ui.fragment.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.i2265.app.R;
import com.i2265.app.bean.SearchKeyBean;
import com.i2265.app.dao.SearchKeyDao;
import com.i2265.app.dao.impl.SearchKeyDaoImpl;
import com.i2265.app.dao.inter.OnHttpRequest;
import com.i2265.app.ui.adapter.SearchAdapter;
import com.i2265.app.ui.base.BaseUIFragment;
import com.i2265.app.ui.custom.AutoLineView;
import com.lidroid.xutils.DbUtils;

import java.util.List;

public class SearchFragment extends BaseUIFragment {
    /*
     * 数据变量
     */
    private SearchKeyDao dao;
    private SearchAdapter mAdapter;
DbUtils dbUtils;

    // 重载父类函数

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // doRequst uses this DAO, so it has to exist before any request is made.
        dao = new SearchKeyDaoImpl();
    }
    @Override
    protected void onDataInit() {
        // The loading view is hidden before the request, and the hot keys fill in when the reply
        // arrives.
        setLoadingView(false);
        doRequst();
    }
    void doRequst(){
        dao.getSearchKey(new OnHttpRequest<List<SearchKeyBean>>(){

            @Override
            public void onSuccess(final List<SearchKeyBean> result) {
               mAdapter.setHotKey(result);
            }

            @Override
            public void onFailed(Error error, String msg) {
            }});
    }
    @Override
    public void onRenew() {
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_search, null);
        AutoLineView autoLine = (AutoLineView) view.findViewById(R.id.fragment_search_autoLineView);
        View change = view.findViewById(R.id.fragment_search_change);
        mAdapter     = new SearchAdapter(getActivity());
        autoLine.setAdapter(mAdapter);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard with these flags each time the content view is built.
        imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the button press to the adapter, which decides what to swap.
                mAdapter.change();
            }
        });
        return view;
    }
}
