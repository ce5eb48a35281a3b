/*
 * A RecyclerView that hides the soft keyboard when a touch reaches it while the keyboard is
 * showing. It then passes the same event on, so scrolling and clicks still work. Its context is
 * cast to Activity, so any other context throws ClassCastException on the first touch.
 */
package com.zenrafen.live.cam.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrafen.live.cam.utils.KeyboardUtils;

public class KeyBoardRecyclerView extends RecyclerView {
    public KeyBoardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * RecyclerView的内容被触摸,隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This check runs for every event of a gesture, including move and up events, not only the
        // first down.
        boolean showKeyboard = KeyboardUtils.isKeyboardShowing((Activity) getContext());
        if (showKeyboard){
            KeyboardUtils.hideKeyboardForView(this);
        }
        // Hiding the keyboard does not consume the event.
        return super.dispatchTouchEvent(ev);
    }
}
