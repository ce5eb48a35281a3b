/*
 * Pairs an owning user's name with a topId string and an int topType under a nullable Long id,
 * exposed through plain getters and setters. Unlike ChatListInfo and RelationGreen, it is not
 * Serializable.
 */
package com.zenrafen.live.cam.model.greendaobean;

public class TopGreen{
    private Long id;
    private String selfname;
    private String topId;
    /**
     * A primitive, so the no-argument constructor leaves it at 0.
     */
    private int topType;

    public TopGreen(Long id, String selfname, String topId, int topType) {
        this.id = id;
        this.selfname = selfname;
        this.topId = topId;
        this.topType = topType;
    }

    public Long getId() {
        return this.id;
    }
    public String getSelfname() {
        return this.selfname;
    }
    public String getTopId() {
        return this.topId;
    }
    public int getTopType() {
        return this.topType;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setSelfname(String selfname) {
        this.selfname = selfname;
    }
    public void setTopId(String topId) {
        this.topId = topId;
    }
    public void setTopType(int topType) {
        this.topType = topType;
    }
    public TopGreen() {
    }
}
