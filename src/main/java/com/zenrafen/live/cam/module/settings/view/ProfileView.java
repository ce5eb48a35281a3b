package com.zenrafen.live.cam.module.settings.view;

/**
 * Declares no methods, so any class can implement it with nothing to add.
 */
public interface ProfileView {
}
