/*
 * Keeps the gallery's media lists in one shared instance, created lazily by getInstance, which
 * other code reads and writes through its public fields and getters. The selected list is created
 * on first request, while images starts null and is returned as it is.
 */
package com.zenrafen.live.cam.ui.Gallery;

import java.util.ArrayList;
import java.util.List;

public class ImagesObservable {

    public static ImagesObservable instance;

    /**
     * 存放所有图片集合
     */
    public List images;
    /**
     * 存放选中的媒体图片集合
     */
    public List<LocalMedia> selectedImages;

    /**
     * 获得选中的图片集合
     */
    public List<LocalMedia> getSelectedImages() {
        // Creates the list on first call, so this getter never returns null even before anything
        // is selected.
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        return selectedImages;
    }


    /**
     * 获得图片集合
     */
    public List getImages() {
        return images;
    }


    /**
     * 存放所以类型媒体集合
     */
    public List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * 照片预览模式的集合
     */
    public List<LocalMedia> previewList = new ArrayList<>();


    /**
     * Checks for null outside and again inside the class lock, so callers racing on first use
     * create only one instance, and later calls skip the lock.
     */
    public static ImagesObservable getInstance() {
        if (instance == null) {
            synchronized (ImagesObservable.class) {
                if (instance == null) {
                    instance = new ImagesObservable();
                }
            }
        }
        return instance;
    }
}
