/*
 * String codes that tell a say-hi relation ("1") from a normal one ("2").
 */
package com.zenrafen.live.cam.module.message.bean;

public class MessageRelation {
    /**
     * sayhi
     */
    public static final String SAYHI = "1";
    /**
     * 正常
     */
    public static final String MAIN = "2";
}
