/*
 * Gson-mapped page of follow ids with next and previous cursors, each in both long and string
 * form. The SerializedName annotations pin every JSON key, so renaming a field does not change the
 * mapping. All five values can be set through the constructor or the setters, and toString prints
 * them all. A fixed serialVersionUID keeps the Java-serialized form stable.
 */
package com.zenrafen.live.cam.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TwitterFollowIDs implements Serializable {

        /**
         * The key is pinned to "next_cursor" whatever the field is called.
         */
        @SerializedName("next_cursor")
        private long next_cursor;
        /**
         * The string twin of next_cursor holds the same cursor as text.
         */
        @SerializedName("next_cursor_str")
        private String next_cursor_str;
        @SerializedName("previous_cursor")
        private long previous_cursor;
        @SerializedName("previous_cursor_str")
        private String previous_cursor_str;
        /**
         * A raw List, so Gson fills it with its default element types: JSON numbers become Double,
         * whatever setIds' List<Integer> parameter suggests.
         */
        @SerializedName("ids")
        private List ids;

        public TwitterFollowIDs(long next_cursor, String next_cursor_str, long previous_cursor, String previous_cursor_str, List ids) {
            this.next_cursor = next_cursor;
            this.next_cursor_str = next_cursor_str;
            this.previous_cursor = previous_cursor;
            this.previous_cursor_str = previous_cursor_str;
            this.ids = ids;
        }

        /**
         * Returns the stored raw list itself, not a copy.
         */
        public List getIds() {
            return ids;
        }

        public long getNext_cursor() {
            return next_cursor;
        }

        public String getNext_cursor_str() {
            return next_cursor_str;
        }

        public long getPrevious_cursor() {
            return previous_cursor;
        }

        public String getPrevious_cursor_str() {
            return previous_cursor_str;
        }

        public void setIds(List<Integer> ids) {
            this.ids = ids;
        }

        public void setNext_cursor(long next_cursor) {
            this.next_cursor = next_cursor;
        }

        public void setNext_cursor_str(String next_cursor_str) {
            this.next_cursor_str = next_cursor_str;
        }

        public void setPrevious_cursor(long previous_cursor) {
            this.previous_cursor = previous_cursor;
        }

        public void setPrevious_cursor_str(String previous_cursor_str) {
            this.previous_cursor_str = previous_cursor_str;
        }

        @Override
        public String toString() {
            return "TwitterFollowIDs{" +
                    "next_cursor=" + next_cursor +
                    ", next_cursor_str='" + next_cursor_str + '\'' +
                    ", previous_cursor=" + previous_cursor +
                    ", previous_cursor_str='" + previous_cursor_str + '\'' +
                    ", ids=" + ids +
                    '}';
        }

        /**
         * Static accessor for the serialVersionUID constant.
         */
        public static long getSerialVersionUID() {
            return serialVersionUID;
        }

        /**
         * Deserializing an instance written under a different value fails with
         * InvalidClassException, so changing this breaks compatibility with previously serialized
         * data.
         */
        private static final long serialVersionUID = 6565566165164616844L;

}
