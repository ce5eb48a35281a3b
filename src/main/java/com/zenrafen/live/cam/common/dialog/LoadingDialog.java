/*
 * Wraps a non-cancelable dialog built from dialog_loading. The constructor creates it eagerly
 * through ensureDialog, so isShowing can read it at once. show displays it only when the activity
 * is not finishing and the dialog is not already visible, so repeated calls never stack.
 */
package com.zenrafen.live.cam.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenrafen.live.cam.R;

public class LoadingDialog {
    private Context context;
    private Dialog dialog;
    private View view;
    private TextView tipView;

    public LoadingDialog(Context context) {
        this.context = context;
        ensureDialog();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    private void ensureDialog(){
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            tipView = view.findViewById(R.id.tvTip);
            dialog = new Dialog(context, R.style.dialog);
            dialog.setContentView(view);
            dialog.setCancelable(false);
        }
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }

    public void show() {
        // context is cast to Activity here, so show needs an Activity context and throws
        // ClassCastException for any other kind.
        if(((Activity)context).isFinishing()){
            return;
        }
        if(dialog == null){
            ensureDialog();
        }
        if (!dialog.isShowing()) {
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
