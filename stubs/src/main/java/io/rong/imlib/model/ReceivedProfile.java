// Stand-in for RongCloud IMLib (not served): delivery facts of a received message; see README.
package io.rong.imlib.model;

/**
 * How a message arrived: {@code left} messages of the same batch are still to come, and
 * {@code offline} marks messages synced after a (re)connect.
 */
public class ReceivedProfile {
    private final int left;
    private final boolean offline;

    public ReceivedProfile(int left, boolean offline) {
        this.left = left;
        this.offline = offline;
    }

    public int getLeft() {
        return left;
    }

    public boolean isOffline() {
        return offline;
    }
}
