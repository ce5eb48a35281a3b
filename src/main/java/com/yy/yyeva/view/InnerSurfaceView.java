package com.yy.yyeva.view;

import android.view.MotionEvent;
import android.view.SurfaceView;

import com.yy.yyeva.EvaAnimPlayer;
import com.yy.yyeva.plugin.EvaAnimPluginManager;
import com.yy.yyeva.util.ELog;

/**
 * Description: <InnerSurfaceView><br>
 */
public final class InnerSurfaceView extends SurfaceView {
    /**
     * Null until setPlayerEva; every read in dispatchTouchEvent checks it for null.
     */
    public EvaAnimPlayer playerEva;
    public String TAG;

    protected InnerSurfaceView() {
        super(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        EvaAnimPlayer eva = playerEva;
        boolean isRunning = eva != null && eva.isRunning();
        EvaAnimPlayer playerEva1 = playerEva;
        EvaAnimPluginManager plugins = playerEva1 != null ? playerEva1.getPluginManager() : null;
        // A null event or a missing plugin manager counts as not handled.
        boolean isDispatch = ev != null && plugins != null && plugins.onDispatchTouchEvent(ev);
        EvaAnimPlayer it = playerEva;
        IEvaAnimView animView = it != null ? it.getEvaAnimView() : null;
        // If any check fails, the method returns true and the event is consumed without the view's
        // own handling.
        boolean bg = animView != null && animView.isRunning();
        ELog.INSTANCE.d(TAG, "isRunning playerEva isRunning：" + isRunning + ", isDispatch : " + isDispatch + ", hasBg: " + bg);
        // Only pass the event on while playing, not handled by a plugin and without a running background view
        return isRunning && !isDispatch && !bg ? super.dispatchTouchEvent(ev) : true;
    }

    public final EvaAnimPlayer getPlayerEva() {
        return playerEva;
    }

    public final void setPlayerEva(EvaAnimPlayer evaAnimPlayer) {
        playerEva = evaAnimPlayer;
    }

    public final String getTAG() {
        return TAG;
    }
}
