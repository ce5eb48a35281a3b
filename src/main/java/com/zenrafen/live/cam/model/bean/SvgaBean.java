package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

/**
 * A downloadable SVGA animation: the file name it is cached under and its url.
 */
public class SvgaBean implements Serializable {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
