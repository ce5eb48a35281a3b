// Stand-in for YYEVA-Android (only part of it is in the tree): the EVA mp4 gift view; decodes nothing; see README.
package com.yy.yyeva.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yy.yyeva.EvaAnimConfig;
import com.yy.yyeva.inter.IEvaAnimListener;

import java.io.File;

/**
 * startPlay checks the file and runs the listener through one play on the main thread without
 * decoding a frame: a readable file plays as a clip of no frames, a missing one fails. Either
 * way the play ends with onVideoComplete and onVideoDestroy.
 */
public class EvaAnimViewV3 extends FrameLayout {
    /** errorType given to onFailed when the clip file cannot be read. */
    private static final int ERROR_TYPE_FILE = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IEvaAnimListener animListener;
    private boolean running;

    public EvaAnimViewV3(Context context) {
        super(context);
    }

    public EvaAnimViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimListener(IEvaAnimListener animListener) {
        this.animListener = animListener;
    }

    public boolean isRunning() {
        return running;
    }

    public void startPlay(final File file) {
        running = true;
        mainHandler.post(() -> play(file));
    }

    private void play(File file) {
        IEvaAnimListener listener = animListener;
        boolean readable = file != null && file.isFile() && file.canRead();
        if (listener != null) {
            if (!readable) {
                listener.onFailed(ERROR_TYPE_FILE, "cannot read " + file);
            } else if (listener.onVideoConfigReady(new EvaAnimConfig())) {
                listener.onVideoStart(false);
            }
        }
        running = false;
        if (listener != null) {
            listener.onVideoComplete(readable);
            listener.onVideoDestroy();
        }
    }
}
