package com.zenrafen.live.cam.model.bean;

/**
 * 这是一个公共的 View 接口
 * 这样会很方便我们进行接口与 View 的绑定
 *
 */
public interface BaseView<T> {
    /**
     * T is the result type passed on success. Failures arrive as an ErrorBody instead.
     */
    void onSuccess(T t);//当请求成功时
    void onError(ErrorBody error);//当请求失败时
}
