package com.zenrafen.live.cam.module.everyone.view;

import com.zenrafen.live.cam.model.bean.CommonBean;

/**
 * What RoomPresenter reports back to the 1-on-1 call screen.
 */
public interface RoomView {
    /**
     * 1000 closes the call, 1002 reports a failed match or call.
     */
    void showErrorCode(int code);

    void onChannelKey(String channelKey);

    void showCommonResult(CommonBean result);
}
