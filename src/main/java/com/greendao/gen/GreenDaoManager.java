package com.greendao.gen;

import com.zenrafen.live.cam.common.App;

/**
 * Opens the app's database ("live_cam.db") once, through the application context, and keeps one
 * session for the whole process.
 */
public class GreenDaoManager {

    public static final String DB_NAME = "live_cam.db";

    private static GreenDaoManager instance;

    private final DaoSession session;

    private GreenDaoManager() {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(App.getAppContext(), DB_NAME);
        session = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized GreenDaoManager getInstance() {
        if (instance == null) {
            instance = new GreenDaoManager();
        }
        return instance;
    }

    public DaoSession getSession() {
        return session;
    }
}
