/*
 * Measures, checks and hides the soft keyboard. The keyboard height is the gap between the bottom
 * of the activity's first content child and the bottom of the visible window frame, and the
 * showing checks compare that gap with a threshold. The hide methods pass a view's window token to
 * the input method service.
 */
package com.zenrafen.live.cam.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.zenrafen.live.cam.common.App;

public abstract class KeyboardUtils {

    public static int getKeyboardHeight(Activity activity)
    {
        FrameLayout contentLayout = activity.findViewById(android.R.id.content);
        View rootView = contentLayout.getChildAt(0);
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        // The visible frame shrinks while the keyboard covers the window: root bottom 2000 and
        // frame bottom 1300 give 700, while with no keyboard the two usually match and the result
        // is 0.
        int height = rootView.getBottom() - rect.bottom;
        return height;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }

        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, a new view created here is used so the hide call still has a
            // view to take a token from.
            view = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboardForView(View view) {
        // Uses the application context, so no activity is needed; the view must be attached for
        // its window token to name a window.
        InputMethodManager inputManager = (InputMethodManager) App.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isKeyboardShowing(Activity activity)
    {
        //一般软键盘高度都大于200，要是不一定就设置更精确的值
        return isKeyboardHeightAtLeast(activity, 200);
    }

    public static boolean isKeyboardHeightAtLeast(Activity activity, int minHeight)
    {
        //键盘是否显示判断，减去高度，把高度值当做差值
        return (getKeyboardHeight(activity) >= minHeight);
    }
}
