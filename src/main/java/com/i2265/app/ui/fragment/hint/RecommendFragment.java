/*
 * Abstract grid of recommended games that the hint screens extend. onDataInit creates a Config
 * once, asks the subclass's onConfig for a GameListDao and requests the list, and onRenew repeats
 * that request with the current DAO. A non-null result replaces the grid contents through an
 * adapter that is created on first use. Both success and failure hide the loading view.
 */
package com.i2265.app.ui.fragment.hint;

import android.os.Bundle;

import com.i2265.app.bean.GameItemBean;
import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.inter.OnHttpRequest;
import com.i2265.app.ui.adapter.GameGridAdapter;
import com.i2265.app.ui.fragment.GridFragment;

import java.util.List;

public abstract class RecommendFragment extends GridFragment {
    /*
     * 数据变量
     */
    private GameGridAdapter mAdapter;

    // 配置
    private Config mConfig;

    private GameListDao mGameDao;

    // 重载父类方法
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRenew() {
        getGameList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter stays null until the first result arrives, so a resume before that point
        // does nothing.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDataInit() {
        // The same Config is reused on later onDataInit calls, so flags set on it earlier are
        // kept.
        if (mConfig == null) {
            mConfig = new Config();
        }
        mGameDao = onConfig(mConfig);
        getGameList();
    }

    /*
     * 自定义内部函数
     */
    public void setGameListDao(GameListDao dao) {
        // A null DAO is ignored and the current one is kept; a later onDataInit replaces the DAO
        // with onConfig's result.
        if (dao != null) {
            mGameDao = dao;
        }
    }

    private void addToAdaper(List<GameItemBean> list) {
        if (mAdapter == null) {
            mAdapter = new GameGridAdapter(getActivity());
            setAdapter(mAdapter);
        }
        mAdapter.addToGameList(list);
    }

    private void updateAdapter(List<GameItemBean> list) {
        if (mAdapter == null) {
            mAdapter = new GameGridAdapter(getActivity());
            setAdapter(mAdapter);
        }
        mAdapter.setGameList(list);
    }

    private void getGameList() {
        // With no DAO no request is made, and the loading view is left as it is.
        if (mGameDao != null) {
            mGameDao.getGameList(new OnHttpRequest<List<GameItemBean>>() {
                @Override
                public void onSuccess(List<GameItemBean> result) {
                    // A null result leaves the grid unchanged but still ends loading.
                    if (result != null) {
                        updateAdapter(result);
                    }
                    setLoadingView(false);
                }

                @Override
                public void onFailed(Error error, String msg) {
                    setLoadingView(false);
                }
            });
        }
    }

    protected abstract GameListDao onConfig(Config config);

    public class Config {
        private boolean isRank;
        private boolean isTag;

        public boolean isRank() {
            return isRank;
        }

        public void setRank(boolean isRank) {
            this.isRank = isRank;
        }

        public boolean isTag() {
            return isTag;
        }

        public void setTag(boolean isTag) {
            this.isTag = isTag;
        }

    }
}
