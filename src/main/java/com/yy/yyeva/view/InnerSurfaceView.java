/*
 * A SurfaceView that decides whether to swallow touches based on its attached player.
 * dispatchTouchEvent reads playerEva three times, null-checking each read, to learn whether the
 * player is running, whether its plugin manager handled the event, and whether its animation view
 * is running. It logs all three under TAG before choosing the result.
 */
package com.yy.yyeva.view;

import android.content.Context;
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
     * Player attached through setPlayerEva; while it is null, every touch falls through to the
     * normal SurfaceView handling.
     */
    public EvaAnimPlayer playerEva;
    public String TAG;

    protected InnerSurfaceView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        EvaAnimPlayer eva = playerEva;
        boolean isRunning = eva != null && eva.isRunning();
        EvaAnimPlayer playerEva1 = playerEva;
        EvaAnimPluginManager plugins = playerEva1 != null ? playerEva1.getPluginManager() : null;
        // The plugin manager only sees the event when both the event and the manager are non-null,
        // because && stops at the first false check.
        boolean isDispatch = ev != null && plugins != null && plugins.onDispatchTouchEvent(ev);
        EvaAnimPlayer it = playerEva;
        IEvaAnimView animView = it != null ? it.getEvaAnimView() : null;
        boolean bg = animView != null && animView.isRunning();
        ELog.INSTANCE.d(TAG, "isRunning playerEva isRunning：" + isRunning + ", isDispatch : " + isDispatch + ", hasBg: " + bg);
        // While playing, an event handled by a plugin or over a running background view is consumed;
        // otherwise the view handles it as usual
        return isRunning && (isDispatch || bg) ? true : super.dispatchTouchEvent(ev);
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
