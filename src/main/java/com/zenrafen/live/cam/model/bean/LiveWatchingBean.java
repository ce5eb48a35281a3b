/*
 * Describes who is on air in a room and who is watching: an OnairBean with two talker slots, a
 * list of WatchersBean entries, and a status code. OnairBean decides whether a slot is occupied
 * from the talker usernames, not the numeric talker fields, so callers check has1 and has2 before
 * using a slot's data. Status has a getter but no setter.
 */
package com.zenrafen.live.cam.model.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class LiveWatchingBean implements Serializable {
    private OnairBean onair;
    private int status;
    private List<WatchersBean> watchers;

    public OnairBean getOnair() {
        return onair;
    }

    public int getStatus() {
        return status;
    }

    public List<WatchersBean> getWatchers() {
        return watchers;
    }

    public void setOnair(OnairBean onair) {
        this.onair = onair;
    }

    public void setWatchers(List<WatchersBean> watchers) {
        this.watchers = watchers;
    }

    /**
     * Static nested, so it can be built and serialized without an enclosing LiveWatchingBean.
     */
    public static class OnairBean implements Serializable {
        private String room_no;
        private int talker_1;
        private int talker_2;
        private String talker_username1;
        private String talker_username2;

        public String getRoom_no() {
            return room_no;
        }

        public int getTalker_1() {
            return talker_1;
        }

        public int getTalker_2() {
            return talker_2;
        }

        public String getTalker_username1() {
            return talker_username1;
        }

        public String getTalker_username2() {
            return talker_username2;
        }

        // A talker is present unless the slot holds the placeholder account or nothing
        public boolean has1() {
            // Because the literal comes first, equals returns false for a null username, which
            // then reaches TextUtils.isEmpty and is rejected there; an empty string is rejected
            // the same way.
            return ! "nobody@mail.example".equals(talker_username1) && !TextUtils.isEmpty(talker_username1);
        }
        public boolean has2() {
            return ! "nobody@mail.example".equals(talker_username2) && !TextUtils.isEmpty(talker_username2);
        }
        public void setRoom_no(String room_no) {
            this.room_no = room_no;
        }

        public void setTalker_1(int talker_1) {
            this.talker_1 = talker_1;
        }

        public void setTalker_2(int talker_2) {
            this.talker_2 = talker_2;
        }

        public void setTalker_username1(String talker_username1) {
            this.talker_username1 = talker_username1;
        }

        public void setTalker_username2(String talker_username2) {
            this.talker_username2 = talker_username2;
        }
    }
}
