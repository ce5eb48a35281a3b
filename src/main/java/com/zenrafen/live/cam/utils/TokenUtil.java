package com.zenrafen.live.cam.utils;

import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.model.biz.FollowBiz;

public class TokenUtil {
    public static TokenUtil instance;
    public boolean sessionReady = false;
    public FollowBiz followBiz = null;

    public static synchronized TokenUtil getInstance() {
        if (instance == null) {
            instance = new TokenUtil();
        }
        return instance;
    }


    public void getSessionToken(final String sessionId, final IRequestListener listener) {
        Mlog.log("getSessionToken " + sessionId);
    }
}
