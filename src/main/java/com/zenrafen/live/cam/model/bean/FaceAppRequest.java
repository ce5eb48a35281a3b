/*
 * Carries the parsed app-request reply: a list of requests, each with an id, a creation time kept
 * as raw text, and the sending application, of which only its category is held.
 */
package com.zenrafen.live.cam.model.bean;

import java.util.List;

/**
 * The Graph API /me/apprequests reply: data holds the pending app requests.
 */
public class FaceAppRequest {
    /**
     * Stays null until setData is called, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        /**
         * Kept as the text the reply gave; nothing here parses it into a time.
         */
        private String created_time;
        private ApplicationBean application;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public ApplicationBean getApplication() {
            return application;
        }

        public void setApplication(ApplicationBean application) {
            this.application = application;
        }
    }

    public static class ApplicationBean {
        private String category;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }
}
