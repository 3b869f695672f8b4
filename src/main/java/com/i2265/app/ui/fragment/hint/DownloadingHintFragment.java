/*
 * Recommendation grid for when no download is running: onCreate inflates a hint header with a
 * fixed message and passes it to the parent, and onConfig supplies the game list source that
 * RecommendFragment then loads.
 */
package com.i2265.app.ui.fragment.hint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.i2265.app.R;
import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.http.fac.GameListDaoFac;

public class DownloadingHintFragment extends RecommendFragment {

    private TextView mText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_hint, null);
        mText = (TextView) header.findViewById(R.id.fragment_hint_text);
        mText.setText("你当前没有下载任务哦，看看有没有喜欢的吧");
        setHeaderView(header);
    }

    @Override
    protected GameListDao onConfig(Config config) {
        // Ignores config and uses the same factory call as the other hint screens.
        return GameListDaoFac.createMainTuiJuan();
    }
}
