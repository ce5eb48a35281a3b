/*
 * Declares story requests to play, list, save, edit and delete, each taking a username and
 * returned as a raw Observable.
 */
package com.zenrafen.live.cam.model.biz;

import rx.Observable;

public interface VideoBiz {
    Observable playStory(String username, String storyId);
    Observable listStories(String username);
    Observable saveStory(String username, String storyId, String story, int type);
    Observable editStory(String storyId, String price, String content, String username, int hidden);
    Observable deleteVideo(String username, String storyId);
}
