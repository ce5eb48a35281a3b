// Stand-in for YYEVA-Android (only part of it is in the tree): the library's logger; see README.
package com.yy.yyeva.util;

import android.util.Log;

public final class ELog {
    public static final ELog INSTANCE = new ELog();

    private ELog() {
    }

    public void d(String tag, String msg) {
        Log.d(tag == null ? "EVA" : tag, msg == null ? "" : msg);
    }
}
