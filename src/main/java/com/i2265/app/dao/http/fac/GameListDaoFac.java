/*
 * Returns a new GameListDao implementation for each screen section, and each call builds a fresh
 * object, so two callers never share state kept inside one instance. The parameterless methods
 * each map to one fixed implementation class. The detail, search and classic methods pass their
 * arguments straight into constructors, which turn them into request parameters. A caller must
 * keep the returned instance, because in the implementations shown here getGameListMore depends on
 * page counters stored inside that object.
 */
package com.i2265.app.dao.http.fac;

import com.i2265.app.dao.GameListDao;
import com.i2265.app.dao.impl.App_BandDanImpl;
import com.i2265.app.dao.impl.App_BibeiImpl;
import com.i2265.app.dao.impl.App_PojieImpl;
import com.i2265.app.dao.impl.App_TuiJuanImpl;
import com.i2265.app.dao.impl.ClassicMoreImpl;
import com.i2265.app.dao.impl.Detail_HistoryImpl;
import com.i2265.app.dao.impl.Game_BangDanImpl;
import com.i2265.app.dao.impl.Game_DanJiImpl;
import com.i2265.app.dao.impl.Game_PojieImpl;
import com.i2265.app.dao.impl.Game_ReMenImpl;
import com.i2265.app.dao.impl.Game_WangYouImpl;
import com.i2265.app.dao.impl.Main_BiwanImpl;
import com.i2265.app.dao.impl.Main_JingxuanImpl;
import com.i2265.app.dao.impl.Main_ShoufaImpl;
import com.i2265.app.dao.impl.Main_TuijuanImpl;
import com.i2265.app.dao.impl.Search_ResultImpl;

/**
 * classic-dao中的某个接口的子类的创建工厂,用于创建和view交互的model
 *
 */
public class GameListDaoFac {


    /**
     *   应用界面中的各个模块对应的model的创建方法
     */
    public static GameListDao createAppBiBei() {
        return new App_BibeiImpl();
    }

    public static GameListDao createAppBandDan() {
        return new App_BandDanImpl();
    }

    public static GameListDao createAppTuiJuan() {
        return new App_TuiJuanImpl();
    }

    public static GameListDao createAppPojie() {
        return new App_PojieImpl();
    }


    /**
     * 游戏界面中的各个模块的model的创建方法
     */
    public static GameListDao createGameWangYou() {
        return new Game_WangYouImpl();
    }

    public static GameListDao createGameDanJi() {
        return new Game_DanJiImpl();
    }

    public static GameListDao createGameReMen() {
        return new Game_ReMenImpl();
    }

    public static GameListDao createGamePojie() {
        return new Game_PojieImpl();
    }

    public static GameListDao createGameBangDan() {
        return new Game_BangDanImpl();
    }

    /**
     * 主页首页中的各个模块的model的创建方法
     */
    public static GameListDao createMainJingxuan() {
        return new Main_JingxuanImpl();
    }
    public static GameListDao createMainBiBei() {
        return new Main_BiwanImpl();
    }

    public static GameListDao createMainTuiJuan() {
        return new Main_TuijuanImpl();
    }

    public static GameListDao createMainShoufa() {
        return new Main_ShoufaImpl();
    }
    /**
     * 游戏详情界面中的各个模块的创建方法
     */
    public static GameListDao createGameVersion(String id, String appid) {
        // Arguments go through in order: Detail_HistoryImpl stores id as the game id it sends
        // under the id parameter, and stores appid as appid.
        return new Detail_HistoryImpl(id, appid);
    }
    /**
     * 游戏搜索结果界面的model的创建方法
     */
    public static GameListDao createSearchResult(String key) {
        // The search key reaches Search_ResultImpl's constructor unchanged.
        return new Search_ResultImpl(key);
    }



    /**
     * 经典游戏部分
     */
    public static GameListDao createClassicMore(String classid, String type) {
        // classid and type become the classid and type request parameters of ClassicMoreImpl, in
        // place of the fixed type and type_no pairs that the app-section classes send.
        return new ClassicMoreImpl(classid, type);
    }
}
