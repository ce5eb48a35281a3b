package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

/**
 * The PK opponent of a liver (LiverBean.pk): who it is and its agora uid in the call.
 */
public class PkBean implements Serializable {
    private long agoraId;
    private String username;
    private String nickname;
    private String avatar;

    public long getAgoraId() {
        return agoraId;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
