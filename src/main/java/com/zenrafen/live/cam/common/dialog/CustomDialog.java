/*
 * A Dialog subclass plus a Builder that inflates dialog_layout, centers it at wrap-content size,
 * and collects a title, message, two captions, two listeners and a cancelable flag. The dialog is
 * created in the Builder constructor, so the button click handlers and the dismiss listener act on
 * it as soon as they are set. Text, visibility and cancelable are applied only when buildDialog
 * runs, normally from show(). One Builder owns one dialog, so calling show again rebuilds the same
 * instance.
 */
package com.zenrafen.live.cam.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrafen.live.cam.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View view;
        private CustomDialog dialog;
        private TextView titleView, messageView, positiveButton, negativeButton;
        private CustomDialogInterface.OnClickListener positiveListener, negativeListener;
        /**
         * Defaults to true, so a dialog stays cancelable unless setCancelable(false) is called.
         */
        private Boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
            dialog = new CustomDialog(context, R.style.dialog);
            view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
            // The title defaults to the dialog_tips string, so a title is shown unless setTitle
            // passes an empty string or null.
            title = context.getResources().getString(R.string.dialog_tips);
            titleView = view.findViewById(R.id.tvTitle);
            messageView = view.findViewById(R.id.tvMessage);
            positiveButton = view.findViewById(R.id.positiveButton);
            negativeButton = view.findViewById(R.id.negativeButton);
            dialog.setContentView(view);

            // Wrap-content width and height with center gravity make the window exactly as large
            // as the inflated layout, centered on screen.
            final Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);

        }

        public void show() {
            buildDialog();
            dialog.show();
        }

        /**
         * Each text field drives its view: an empty or null string hides it with GONE, and any
         * other value makes it visible and sets the text. For example, setTitle("") plus only a
         * positive caption "OK" shows no title and one button.
         */
        public CustomDialog buildDialog() {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
            if (TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
            }

            if (TextUtils.isEmpty(negativeText)) {
                negativeButton.setVisibility(View.GONE);
            } else {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeText);
            }

            if (TextUtils.isEmpty(positiveText)) {
                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveText);
            }

            // Cancelable reaches the dialog only here, so a setCancelable call made after show has
            // no effect until buildDialog runs again.
            dialog.setCancelable(cancelable);


            return dialog;
        }

        public Builder setCancelable(boolean canceable) {
            cancelable = canceable;
            return this;
        }

        /**
         * Unlike the text setters, this goes straight to the dialog, so it holds even if
         * buildDialog never runs.
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null listener becomes a no-op, so a press still dismisses. The click handler reads
         * negativeListener at click time, so a later call replaces both the caption and the
         * callback. The listener runs before dismiss and sees the dialog still open.
         */
        public Builder setNegativeButton(String negativeText, CustomDialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            negativeListener = listener == null ? new CustomDialogInterface.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {

                }
            } : listener;
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog);
                        dialog.dismiss();
                    }
                }
            });
            return this;
        }

        /**
         * Works like setNegativeButton for the positive button: the callback runs first, then the
         * dialog is dismissed.
         */
        public Builder setPositiveButton(String positiveText, CustomDialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = (listener == null ? new CustomDialogInterface.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {

                }
            } : listener);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog);
                        dialog.dismiss();
                    }
                }
            });
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Callback type for both buttons; it receives the owning CustomDialog, not the clicked
         * view.
         */
        public interface CustomDialogInterface {
            interface OnClickListener {
                void onClick(CustomDialog dialog);
            }
        }
    }
}
