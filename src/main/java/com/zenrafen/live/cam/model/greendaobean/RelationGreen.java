/*
 * Records a relation value between the owning user (selfname) and another user (username), under a
 * nullable Long id. It is Serializable and has a toString listing all four fields.
 */
package com.zenrafen.live.cam.model.greendaobean;

import java.io.Serializable;

public class RelationGreen implements Serializable{

    /**
     * Changing this number breaks deserialization of instances stored under the old value.
     */
    private static final long serialVersionUID = 3;
    private Long id;
    private String selfname;
    private String username;
    private String relation;

    public RelationGreen(Long id, String selfname, String username, String relation) {
        this.id = id;
        this.selfname = selfname;
        this.username = username;
        this.relation = relation;
    }

    public Long getId() {
        return this.id;
    }
    public String getRelation() {
        return this.relation;
    }
    public String getSelfname() {
        return this.selfname;
    }
    public String getUsername() {
        return this.username;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setRelation(String relation) {
        this.relation = relation;
    }
    public void setSelfname(String selfname) {
        this.selfname = selfname;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public RelationGreen() {
    }
    @Override
    public String toString() {
        // The two names are printed in single quotes, but relation is not, e.g.
        // RelationGreen{id=5, selfname='a', username='b', relation=x}. A null field prints as the
        // word null.
        return "RelationGreen{" +
                "id=" + id +
                ", selfname='" + selfname + '\'' +
                ", username='" + username + '\'' +
                ", relation=" + relation +
                '}';
    }
}
