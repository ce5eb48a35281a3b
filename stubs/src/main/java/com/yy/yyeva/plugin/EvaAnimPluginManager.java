// Stand-in for YYEVA-Android (only part of it is in the tree): dispatcher of an EVA player's plugins; see README.
package com.yy.yyeva.plugin;

import android.view.MotionEvent;

/**
 * The stand-in player has no plugins (no mixed-in images or texts to touch), so no touch is
 * taken.
 */
public class EvaAnimPluginManager {

    public boolean onDispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
