/*
 * Animation view contract: start playing a file container, stop, destroy, and expose its
 * SurfaceTexture and running state.
 */
package com.yy.yyeva.view;

import android.graphics.SurfaceTexture;

import com.yy.yyeva.file.IEvaFileContainer;

/**
 * Description: <EvaAnimView><br>
 */
public interface IEvaAnimView {
    void startPlay(IEvaFileContainer fileContainer, boolean flag);

    void stop();

    void destroy();

    SurfaceTexture getSurfaceTexture();

    boolean isRunning();
}
