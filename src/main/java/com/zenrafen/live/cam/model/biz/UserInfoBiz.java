/*
 * Declares account requests: login variants built from parameter maps, token fetch and refresh,
 * update check, profile reads and updates, user search, the admin list and account deletion.
 * postUserActivity alone returns an unexecuted Retrofit Call, and the others return raw
 * Observables.
 */
package com.zenrafen.live.cam.model.biz;

import java.util.Map;

import retrofit2.Call;

import rx.Observable;

public interface UserInfoBiz {
    Observable loginWithFacebook(Map userMap);
    Call postUserActivity(Map userMap);
    Observable login(Map infoMap);
    Observable updateUserProfile(String username, String imgUrl, String birthday, String gender);
    Observable getTokens(String uuid2);
    Observable checkUpdate();
    Observable getUserProfileDetail(Map paraMap);
    Observable deleteAccount(String user_id);
    Observable refreshToken(String uuid2);
    Observable loginTemporary(Map paraMap);
    Observable getAdminList();
    Observable getUserInfoDetail(String username, String friendUsername);
    Observable getUserInfo(String username);
    Observable getTopContributors(String username, String viewerUsername);
    Observable searchUsers(String query, String uuid2);
    Observable getUserDiscoverInfo(String selfName, String username);
}
