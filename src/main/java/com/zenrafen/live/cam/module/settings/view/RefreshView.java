package com.zenrafen.live.cam.module.settings.view;

import java.util.List;

/**
 * T is not used by showItems, which takes a raw List.
 */
public interface RefreshView<T> {
    /**
     * Shows the loaded items, or null when loading failed.
     */
    void showItems(List list);

}
