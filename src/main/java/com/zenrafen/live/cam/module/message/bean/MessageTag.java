/*
 * Pairs a tag string with an integer count; the constructor sets both, and the setters can change
 * them later.
 */
package com.zenrafen.live.cam.module.message.bean;

public class MessageTag {
    String Tag;
    int tagNum;

    public MessageTag(String tag, int tagNum) {
        Tag = tag;
        this.tagNum = tagNum;
    }

    public String getTag() {
        return Tag;
    }

    public int getTagNum() {
        return tagNum;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public void setTagNum(int tagNum) {
        this.tagNum = tagNum;
    }
}
