package com.zenrafen.live.cam.module.everyone.view;

import com.zenrafen.live.cam.model.bean.FollowUserBean;

import java.util.List;

/**
 * What the follow, fans and chat-history presenters report back to a list screen.
 */
public interface ChatHistoryView {
    void hideLoading();

    /**
     * Null when loading failed.
     */
    void showLastList(List<FollowUserBean> list);

    /**
     * A leaderboard: FansAndCakersBean for fans and cakers, TopVideosBean for videos; null when
     * loading failed.
     */
    void showRankList(List list);
}
