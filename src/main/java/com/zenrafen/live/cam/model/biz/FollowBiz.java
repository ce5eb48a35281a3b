/*
 * Declares follow, block, friend and history requests. List queries take a PageBean for paging and
 * return Observables. State changes return unexecuted Retrofit Calls, which the caller must run.
 */
package com.zenrafen.live.cam.model.biz;

import com.zenrafen.live.cam.model.bean.PageBean;

import retrofit2.Call;

import rx.Observable;

public interface FollowBiz {

    //    关注列表
    Observable getConfig(String user_id);
    //   粉丝列表
    Observable getHistoryPage(String user_id, PageBean bean);
    //   关注状态
    Observable checkFollow(String user_id, String follow_id);
    //   关注
    Call blockUser(String user_id, String follow_id, String action);
    //   取消关注
    Call followUser(String user_id, String follow_id);
    //    获取关注列表
    Observable showGifts(String user_id, String page, int action, int page_size, String order_by, String page_type);
    Observable getFollowingPage(String userId, PageBean mCurrentPage);
    Observable getFriendsPage(String userId, PageBean mCurrentPage);
    Observable getFollowersPage(String token, PageBean bean);
    /**
     * Takes an action string, as blockUser does, alongside the target id.
     */
    Call unblockUser(String userId, String targetId, String action);
    Call unfollowUser(String userId, String targetId);
    Observable getUserBlockList(String token);
}
