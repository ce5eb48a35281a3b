/*
 * Declares a purchase request and a billing check, both returned as raw Observables.
 */
package com.zenrafen.live.cam.model.biz;

import java.util.HashMap;

import rx.Observable;

public interface BillingBiz {
    Observable pay(HashMap params);
    Observable checkBilling(String userId, String number);
}
