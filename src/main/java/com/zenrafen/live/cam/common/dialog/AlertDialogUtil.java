/*
 * Shows prompt dialogs by wrapping CustomDialog.Builder. Each helper sets a message, one or two
 * button captions and their callbacks, then calls show() on a new builder, so every call creates a
 * new dialog. An empty or null caption makes the builder hide that button, which is how several
 * helpers get a single-button dialog. A button press runs its callback and then dismisses the
 * dialog, so callers never close it themselves.
 */
package com.zenrafen.live.cam.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.dialog.CustomDialog.Builder.CustomDialogInterface;
import com.zenrafen.live.cam.utils.Mlog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

public abstract class AlertDialogUtil {

    /**
     * Asks for missing permissions with a cancelable dialog. Its one button opens this app's
     * permission settings screen through AndPermission, and the onComeback action runs when the
     * user returns from that screen; here it only logs.
     */
    public static void showNoPermissionDialog(final Activity activity) {

        showResourceDialog(activity, R.string.dialog_no_permission, R.string.dialog_go_setting, true, new CustomDialogInterface.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                AndPermission.with(activity)
                        .runtime()
                        .setting()
                        .onComeback(new Setting.Action() {
                            @Override
                            public void onAction() {
                                Mlog.log("用户从设置回来了");
                            }
                        })
                        .start();
            }
        });
    }

    public static void showMessage(Context activity,
                                   String msg) {
        if (activity == null)
            return;
        // The empty negative caption hides that button, leaving a single non-cancelable OK button.
        // With a null listener the builder substitutes a no-op, so OK still dismisses the dialog.
        new CustomDialog.Builder(activity).setMessage(msg).setCancelable(false)
                .setNegativeButton("", null)
                .setPositiveButton(activity.getResources().getString(
                        R.string.dialog_ok), null).show();
    }

    public static void showMessageWithListener(Context activity,
                                               String msg, CustomDialogInterface.OnClickListener clickListener) {
        if (activity == null)
            return;
        // Same layout as showMessage, but clickListener runs on OK just before the dialog is
        // dismissed.
        new CustomDialog.Builder(activity).setMessage(msg).setCancelable(false)
                .setNegativeButton("", null)
                .setPositiveButton(activity.getResources().getString(
                        R.string.dialog_ok), clickListener).show();
    }

    public static void showTwoButtonDialog(Context context,
                                           String msg, String tip1, CustomDialogInterface.OnClickListener clickListener1,
                                           String tip2, CustomDialogInterface.OnClickListener clickListener2) {
        if (context == null)
            return;
        // tip1 labels the negative button and tip2 the positive one, and each fires its own
        // listener before dismissing. Because setCancelable(false) is used, the back key cannot
        // close the dialog.
        new CustomDialog.Builder(context).setMessage(msg).setCancelable(false)
                .setNegativeButton(tip1, clickListener1)
                .setPositiveButton(tip2, clickListener2).show();
    }

    /**
     * Only the positive button gets a callback; the negative button labelled nagitiveText just
     * dismisses.
     */
    public static void showDialogWithButtons(Context context, String msg, String nagitiveText, String pos, CustomDialogInterface.OnClickListener clickListener2) {
        if (context == null)
            return;
        new CustomDialog.Builder(context).setMessage(msg).setCancelable(false)
                .setNegativeButton(nagitiveText, null)
                .setPositiveButton(pos, clickListener2).show();
    }

    /**
     * There is no null check, so context must be non-null. The single visible button is the
     * negative one, labelled pos, because positiveText stays null. The default title is kept, and
     * the dialog stays cancelable because setCancelable is never called.
     */
    public static void showSimpleDialog(Context context, String message, String pos) {
        CustomDialogInterface.OnClickListener clickListener2 = null;
        new CustomDialog.Builder(context).
                setMessage(message).
                setNegativeButton(pos, clickListener2).
                show();
    }

    /**
     * Non-cancelable, with only the positive button; the negative caption is never set, so that
     * button stays hidden.
     */
    public static void showPositiveDialog(Context context, String message,
                                          String positiveString, CustomDialogInterface.OnClickListener clickListener) {
        if (context == null) return;
        new CustomDialog.Builder(context).setMessage(message)
                .setCancelable(false).setPositiveButton(positiveString, clickListener)
                .show();
    }

    public static void showNegativeDialog(Context context, String message,
                                          String negativeString, String positiveString,
                                          CustomDialogInterface.OnClickListener clickListener) {
        if (context == null) return;
        new CustomDialog.Builder(context).setMessage(message)
                .setCancelable(false).setNegativeButton(negativeString, null)
                .setPositiveButton(positiveString, clickListener).show();
    }

    public static void showCancelOkDialog(Context context, String msg,
                                          CustomDialogInterface.OnClickListener cancelListener,
                                          CustomDialogInterface.OnClickListener okListener) {
        if (context == null) return;
        // The empty title makes buildDialog hide the title view. The captions come from the cancel
        // and dialog_ok string resources.
        new CustomDialog.Builder(context).setMessage(msg).setTitle("")
                .setCancelable(false)
                .setNegativeButton(context.getResources().getString(R.string.cancel), cancelListener)
                .setPositiveButton(context.getResources().getString(R.string.dialog_ok), okListener)
                .show();
    }

    public static void showNonCancelableDialog(Context context,
                                               String message, String tip,
                                               CustomDialogInterface.OnClickListener clickListener) {
        if (context == null) return;
        // Because true is passed to setCancelable, the back key closes this dialog; only the
        // positive button is shown.
        new CustomDialog.Builder(context).setMessage(message).setTitle("")
                .setCancelable(true).setPositiveButton(tip, clickListener)
                .show();
    }

    public static void showDismissableDialog(Context context,
                                             String message, String tip,
                                             CustomDialogInterface.OnClickListener clickListener,
                                             DialogInterface.OnDismissListener dismissListener) {
        if (context == null) return;
        // The dismiss listener is attached to the builder's dialog at once. It fires after a
        // button press and after a back press alike, since both end in dismissal.
        new CustomDialog.Builder(context).setMessage(message).setTitle("")
                .setOnDismissListener(dismissListener)
                .setCancelable(true).setPositiveButton(tip, clickListener)
                .show();
    }

    /**
     * There is no null check, so context must be non-null and both ids must resolve. The text from
     * nagetiveResurceId labels the positive button, the only one shown. cancelable is unboxed when
     * passed on, so it must not be null.
     */
    public static void showResourceDialog(Context context, int resourceId, int nagetiveResurceId,
                                          Boolean cancelable,
                                          CustomDialogInterface.OnClickListener clickListener) {

        String msg = context.getResources().getString(resourceId);
        String nagetiveText = context.getResources().getString(nagetiveResurceId);
        new CustomDialog.Builder(context).setMessage(msg)
                .setCancelable(cancelable).setPositiveButton(nagetiveText, clickListener)
                .show();
    }
}
