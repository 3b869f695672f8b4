/*
 * Recommendation grid for a search that found nothing: onCreate builds a hint header that names
 * the searched key, and onConfig returns the recommendation list source.
 */
package com.i2265.app.ui.fragment.hint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.i2265.app.R;
import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.http.fac.GameListDaoFac;

public class SearchResultHintFragment extends RecommendFragment {

    private TextView mText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments with a "key" entry are required, and SearchResultFragment supplies them; with
        // no arguments set, getArguments returns null and this line throws.
        String key = getArguments().getString("key");
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_hint, null);
        mText = (TextView) header.findViewById(R.id.fragment_hint_text);
        mText.setText("亲没有找到你想要的  '"+key+"' 换个关键字试试吧");
        setHeaderView(header);
    }

    @Override
    protected GameListDao onConfig(Config config) {
        // Hides the loading view before the list request starts; the request's callbacks hide it
        // again.
        setLoadingView(false);
        return GameListDaoFac.createMainTuiJuan();
    }
}
