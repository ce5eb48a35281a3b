/*
 * In the constructor, builds a cancelable dialog from dialog_image whose window is stretched to
 * match the screen in both width and height. view is always null when the constructor starts, so
 * inflation runs exactly once per instance.
 */
package com.zenrafen.live.cam.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenrafen.live.cam.R;

//显示全屏图片对话框
public class ImageDialog {
    private Dialog dialog;
    private View view;
    private Context context;
    private ImageView imageView;

    public ImageDialog(Context context) {
        this.context = context;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_image, null);
            imageView = (ImageView) view.findViewById(R.id.image);
            dialog = new Dialog(context, R.style.dialog);
            dialog.setContentView(view);
            dialog.setCancelable(true);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            // A tap on the image dismisses the dialog; back closes it too, because it is
            // cancelable.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }
}
