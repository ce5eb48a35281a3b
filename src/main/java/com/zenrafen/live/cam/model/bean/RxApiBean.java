/*
 * Pairs a string key with an RxJava Subscription; both are set once in the constructor and this
 * class only reads them afterwards.
 */
package com.zenrafen.live.cam.model.bean;

import rx.Subscription;

public class RxApiBean {
    private String key;
    private Subscription value;

    public RxApiBean(String key, Subscription value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Subscription getValue() {
        return value;
    }
}
