/*
 * Exposes the nickname, username and avatar for one chat peer; it extends Serializable, so
 * implementations can be serialized.
 */
package com.zenrafen.live.cam.module.message.bean;

import java.io.Serializable;

public interface ChatUserInfo extends Serializable {
    String getChatSingleNickname();

    String getChatSingleUsername();

    String getChatSingleAvatar();
}
