/*
 * Holds the details shown for a group join: its id, name, image, member count, a diamonds amount,
 * a message and the user's names. It has getters only.
 */
package com.zenrafen.live.cam.module.message.bean;

public class JoinGroupBean {

    private int diamonds;
    private String groupId;
    private String groupName;
    /**
     * Kept as a String, not a boolean, so callers compare text; it is null when the key is absent.
     */
    private String ifjoined;
    private String image;
    /**
     * Also a String, so any counting or comparing of members has to parse it first.
     */
    private String members;
    private String message;
    private String nickname;
    private String username;

    public int getDiamonds() {
        return diamonds;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIfjoined() {
        return ifjoined;
    }

    public String getImage() {
        return image;
    }

    public String getMembers() {
        return members;
    }

    public String getMessage() {
        return message;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }
}
