package com.zenrafen.live.cam.module.settings.view;

import java.util.List;

/**
 * What ProfileDialogPresenter reports to a profile card.
 */
public interface ProfileView {
    /**
     * The user's top contributors (FansInfoBean), the largest first.
     */
    void showUserData(List list);
}
