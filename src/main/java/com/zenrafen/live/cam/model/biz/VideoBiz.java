package com.zenrafen.live.cam.model.biz;

import rx.Observable;

public interface VideoBiz {
    Observable playStory(String user_id, String target_id);
    Observable listStories(String video_id);
    Observable saveStory(String user_id, String page_type, String pno, int pagesize);
    Observable editStory(String user_id, String upload_category, String upload_type, String upload_content, int upload_status);
    Observable deleteVideo(String file_id, String token);
}
