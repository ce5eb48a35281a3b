/*
 * Holds one chat conversation row: the other party's id, name and avatar, the owning user's id,
 * and type, vip and badge values, with plain getters and setters.
 */
package com.zenrafen.live.cam.model.greendaobean;

import java.io.Serializable;

public  class ChatListInfo implements Serializable{//记录聊天会话
    /**
     * Changing this number makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 4;
    /**
     * A boxed Long, so it can be null. getId then returns null, and unboxing it to long would
     * throw NullPointerException.
     */
    private Long id;
    private String tId;//对方id
    private String selfName;//自己的id
    private String name;//对方名字
    private String avatar;//对方头像
    /**
     * A primitive, so it is 0 when built with the no-argument constructor.
     */
    private int type;
    private String vip;
    private String badge;

    public ChatListInfo(Long id,String tId,String selfName,String name,String avatar,int type,String vip,String badge) {
        this.id = id;
        this.tId = tId;
        this.selfName = selfName;
        this.name = name;
        this.avatar = avatar;
        this.type = type;
        this.vip = vip;
        this.badge = badge;
    }


    public String getAvatar() {
        return this.avatar;
    }
    public String getBadge() {
        return this.badge;
    }
    public Long getId() {
        return this.id;
    }
    public String getName() {
        return this.name;
    }
    public String getSelfName() {
        return this.selfName;
    }
    public String getTId() {
        return this.tId;
    }
    public int getType() {
        return this.type;
    }
    public String getVip() {
        return this.vip;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public void setBadge(String badge) {
        this.badge = badge;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setSelfName(String selfName) {
        this.selfName = selfName;
    }

    public void setTId(String tId) {
        this.tId = tId;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setVip(String vip) {
        this.vip = vip;
    }
    /**
     * Leaves every reference field null and type at 0; callers fill it through the setters.
     */
    public ChatListInfo() {
    }

}
