package com.zenrafen.live.cam.module.message.view;

/**
 * Declares no methods, so any class may implement it as it stands.
 */
public interface PromotedView {
}
