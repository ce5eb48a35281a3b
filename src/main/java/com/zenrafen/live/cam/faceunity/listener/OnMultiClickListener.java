package com.zenrafen.live.cam.faceunity.listener;

import android.view.View;

/**
 * The debounced click listener of ui.OnMultiClickListener under the name the FaceUnity glue uses:
 * a valid (not repeated within 500 ms) click arrives in onMultiClick.
 */
public abstract class OnMultiClickListener extends com.zenrafen.live.cam.ui.OnMultiClickListener {

    @Override
    public final void onValidClick(View v) {
        onMultiClick(v);
    }

    public abstract void onMultiClick(View v);
}
