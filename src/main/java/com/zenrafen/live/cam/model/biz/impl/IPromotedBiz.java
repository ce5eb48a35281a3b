/*
 * Serves the promoted-list and video-playback requests of ApiService, adding the global
 * App.hs2Token and, for playback, a computed hash, then returning the service's Observable
 * unchanged.
 */
package com.zenrafen.live.cam.model.biz.impl;

import com.zenrafen.live.cam.api.ApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.model.biz.PromotedBiz;
import com.zenrafen.live.cam.utils.MD5Help;
import com.zenrafen.live.cam.utils.ParamUtil;

import rx.Observable;

public class IPromotedBiz implements PromotedBiz {

    public ApiService promotedApi;

    public IPromotedBiz() {
        promotedApi = ServiceGenerator.createService(ApiService.class);
    }

    @Override
    public Observable getPromotedList(String topic, int limit) {
        return promotedApi.getPromotedList(topic, limit, App.hs2Token);
    }

    @Override
    public Observable playVideo(String token, String limit, String from) {
        // The MD5 input joins token, limit and from with underscores and then appends a fixed
        // suffix; for token "t", limit "5" and from "0" the input begins "t_5_0_".
        String hash = MD5Help.md5(token + "_" + limit + "_" + from + "_YOUR_HASH_SALT");
        return promotedApi.playVideo(token, limit, from, hash, ParamUtil.version, App.hs2Token);
    }
}
