/*
 * Keeps a process-wide list of Rx subscriptions, each paired with a string tag in an RxApiBean,
 * behind a lazily created singleton. removeSubscription unsubscribes an entry before dropping it.
 * clearAllSubscriptions does this for every entry.
 */
package com.zenrafen.live.cam.model.biz.impl;

import com.zenrafen.live.cam.model.bean.RxApiBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;

public class RxApiManager {
    public static RxApiManager instance;
    /**
     * A copy-on-write list lets clearAllSubscriptions remove entries while it loops, because the
     * for-each walks a snapshot and never throws ConcurrentModificationException.
     */
    public final List subscriptions = new CopyOnWriteArrayList();

    public static RxApiManager getInstance() {
        if(instance == null) {
            synchronized(RxApiManager.class) {
                if (instance == null) {
                    instance = new RxApiManager();
                }
            }
        }

        return instance;
    }

    /**
     * Tags are not checked for duplicates; each call appends a new entry.
     */
    public void addSubscription(String tag, Subscription subscription) {
        RxApiBean tagSubscription = new RxApiBean(tag, subscription);
        this.subscriptions.add(tagSubscription);
    }

    public void removeSubscription(RxApiBean tagSubscription) {
        // Checking first skips unsubscribing twice. Either way the entry is still removed below.
        if (!tagSubscription.getValue().isUnsubscribed()) {
            tagSubscription.getValue().unsubscribe();
        }

        this.subscriptions.remove(tagSubscription);
    }

    public void clearAllSubscriptions() {
        if (!this.subscriptions.isEmpty()) {
            for (Object item : this.subscriptions) {
                RxApiBean tagSubscription = (RxApiBean) item;
                this.removeSubscription(tagSubscription);
            }

        }
    }
}
