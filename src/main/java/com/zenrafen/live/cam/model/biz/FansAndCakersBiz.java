package com.zenrafen.live.cam.model.biz;

import rx.Observable;

public interface FansAndCakersBiz {
    Observable getFans(String userId);
    Observable getCakers(String userId);
    Observable getFansRanking(String userId);
    Observable getCakersRanking(String userId);
    Observable getFansTopVideos(String userId);
    Observable getCakersTopVideos(String userId);
}
