/*
 * Dialog that shows a given content view, closes on a touch outside, and hides the soft keyboard
 * before closing when an EditText has focus.
 */
package com.zenrafen.live.cam.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class MyDialog extends Dialog {
    public Context context;
    public View contentView;
    public MyDialog(Context context, int themeResId, View contentView) {
        super(context, themeResId);
        this.context=context;
        this.contentView=contentView;
    }
    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss because the focused view's window token
        // belongs to the dialog window, which dismissing takes down.
        if (getCurrentFocus() instanceof EditText) {
            // 隐藏虚拟键盘
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is attached on first creation, so it must be passed in the constructor.
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
    }
}
