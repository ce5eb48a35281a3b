/*
 * A click listener that drops a repeat click on the same view id within 500 ms and passes every
 * other click to onValidClick.
 */
package com.zenrafen.live.cam.ui;

import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {

    public long lastClickTime;
    /**
     * -1 is also View.NO_ID, so a view without an id follows the same-id path from its first
     * click, comparing against lastClickTime 0.
     */
    public int lastClickId = -1;

    @Override
    public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        int id = v.getId();
        if (lastClickId == id) {
            // Dropped clicks do not update lastClickTime, so the window counts from the last
            // accepted click. Accepted at 1000 ms, a click at 1300 ms is dropped and one at 1600
            // ms is accepted.
            if (currentClickTime - lastClickTime < 500) {
                return;
            }
            lastClickTime = currentClickTime;
            onValidClick(v);
        } else {
            // A click on a different id is always accepted and starts a new 500 ms window for that
            // id.
            lastClickId = id;
            lastClickTime = currentClickTime;
            onValidClick(v);
        }
    }

    public abstract void onValidClick(View v);
}
