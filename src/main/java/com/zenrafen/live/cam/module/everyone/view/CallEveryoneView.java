package com.zenrafen.live.cam.module.everyone.view;

/**
 * What CallPresenter reports back to the matching screen.
 */
public interface CallEveryoneView {
    void notifyCallEnded();
}
