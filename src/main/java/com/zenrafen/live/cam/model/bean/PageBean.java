package com.zenrafen.live.cam.model.bean;

/**
 * Paging cursor for list requests of T. nextPage advances and returns the page to ask for, so the
 * first call gives 1; pageSize is sent with it.
 */
public class PageBean<T> {
    private int pageNo;
    private int pageSize;

    public PageBean(int pageSize) {
        this.pageSize = pageSize;
    }

    public int nextPage() {
        return ++pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }
}
