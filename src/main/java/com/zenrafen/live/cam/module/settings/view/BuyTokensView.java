/*
 * Screen contract for buying tokens: product list, token balance, progress and messages.
 */
package com.zenrafen.live.cam.module.settings.view;

public interface BuyTokensView extends RefreshView<String> {
    public void updateTokens(int tokens);

    public void dismissProgress();

    public void showMessage(String message);
}
