/*
 * Groups small nested classes: NoReadRefresh carries an unread count and a type, and RemoveForder
 * carries a relation type. LayoutRefresh and BadageRefresh hold no data, so only their class tells
 * them apart.
 */
package com.zenrafen.live.cam.model.bean;

public class EventMessRefresh {
    static public class NoReadRefresh {
        public int noReadNum;
        public int type;

        public NoReadRefresh(int noReadNum, int type) {
            this.noReadNum = noReadNum;
            this.type = type;
        }
    }

    public static class LayoutRefresh {

    }

    public static class BadageRefresh {

    }

    String MESSAGEFRESH = "messagefresh";

    static public class RemoveForder {
        public int RelationType;

        public RemoveForder(int relationType) {
            RelationType = relationType;
        }
    }
}
