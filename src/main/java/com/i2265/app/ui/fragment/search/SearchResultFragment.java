/*
 * Game list for one search key: onConfig reads "key" from the arguments, passes it on to a
 * SearchResultHintFragment registered as the config's none fragment, and returns a DAO that
 * searches for that key.
 */
package com.i2265.app.ui.fragment.search;

import android.os.Bundle;

import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.http.fac.GameListDaoFac;
import com.i2265.app.ui.fragment.GameListFragment;
import com.i2265.app.ui.fragment.hint.SearchResultHintFragment;

public class SearchResultFragment extends GameListFragment {

    @Override
    protected GameListDao onConfig(Config config) {
        String key = getArguments().getString("key");
        SearchResultHintFragment f = new SearchResultHintFragment();
        Bundle b = new Bundle();
        b.putString("key", key);
        f.setArguments(b);
        config.setNoneFragment(f);

        return GameListDaoFac.createSearchResult(key);
    }

}
