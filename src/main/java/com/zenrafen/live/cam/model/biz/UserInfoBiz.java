package com.zenrafen.live.cam.model.biz;

import java.util.Map;

import retrofit2.Call;

import rx.Observable;

public interface UserInfoBiz {
    Observable getUserInfo(Map userMap);
    Call uploadUserInfo(Map userMap);
    Observable updateUserInfo(Map infoMap);
    Observable updateUserProfile(String user_id, String nickname, String uid_type, String token);
    Observable getUserAvatar(String avatar_no);
    Observable getCurrentUser();
    Observable saveUserSettings(Map paraMap);
    Observable getUserBalance(String user_id);
    Observable getUserLevel(String level);
    Observable submitUserVerify(Map paraMap);
    Observable getUserSettings();
    Observable bindPhone(String phone, String phone_code);
    Observable getUserTags(String tag_id);
    Observable changePassword(String password, String verify_code);
    Observable setUserPrivacy(String follow_status, String follow_num);
    Observable getUserPrivacy(String follow_status, String follow_num);
}
