package com.zenrafen.live.cam.model.bean;

/**
 * Paging cursor that only reports the current page; callers ask for currentPage() + 1.
 */
public class PageBeanTwo {
    private int page;

    public int currentPage() {
        return page;
    }
}
