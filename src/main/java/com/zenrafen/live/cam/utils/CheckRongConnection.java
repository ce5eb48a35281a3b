/*
 * Holds one shared connection state number in a static field, which reset sets back to 0.
 */
package com.zenrafen.live.cam.utils;

public abstract class CheckRongConnection {
    public static int connectState = 0;

    public static void reset() {
        connectState = 0;
    }
}
