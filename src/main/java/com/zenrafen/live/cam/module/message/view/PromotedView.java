package com.zenrafen.live.cam.module.message.view;

import com.zenrafen.live.cam.model.bean.PromotedListBean;

import java.util.List;

/**
 * What PromotedVideoPresenter reports to the promoted video feed.
 */
public interface PromotedView {
    /**
     * One page (page is its number, from 1) of promoted videos.
     */
    void showVideos(List<PromotedListBean> list, int page);

    /**
     * The video is paid for (or free): play it.
     */
    void playVideo(String videoId);

    void showMessage(String message);
}
