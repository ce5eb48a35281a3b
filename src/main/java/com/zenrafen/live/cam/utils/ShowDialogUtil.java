/*
 * Builds and shows dialogs from layouts: three bottom-anchored menus whose item clicks all go to
 * one listener from the caller, and a confirmation dialog that sends an account deletion request
 * through CommonPresenter. Two of the menus are stored in static fields so the matching dismiss
 * methods can close them later, and each new show call replaces the stored dialog.
 * setImmersiveMode hides the system bars in a dialog window, and getRealPathFromUri looks up the
 * file path of a media content URI.
 */
package com.zenrafen.live.cam.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.presenter.CommonPresenter;
import com.zenrafen.live.cam.ui.OnMultiClickListener;

import rx.Subscriber;

/**
 * 工具类 : 在线聊天底部功能栏
 */
public abstract class ShowDialogUtil {

    /**
     * Last dialog opened by showLiveToolDialog and closed by dismissLiveToolDialog; abuseDialog
     * plays the same role for the abuse dialog.
     */
    public static AlertDialog liveToolDialog;
    public static AlertDialog abuseDialog;


    public static void showLiveToolDialog(Context context,View.OnClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.dialog);
        View toolView = LayoutInflater.from(context).inflate(R.layout.dialog_live_tool, null);

        LinearLayout ll_block = toolView.findViewById(R.id.ll_block);
        LinearLayout ll_report = toolView.findViewById(R.id.ll_report);
        LinearLayout ll_trun = toolView.findViewById(R.id.ll_trun);

        builder.setView(toolView);

        // show() creates and displays the dialog first, so getWindow below returns its window and
        // the attributes set afterwards apply to it.
        liveToolDialog = builder.show();

        Window window = liveToolDialog.getWindow();

        // Hides the status and navigation bars inside the dialog window, so they stay hidden while
        // the dialog holds focus.
        setImmersiveMode(window);                /** 设置全屏模式 */
        liveToolDialog.setCancelable(true);
        window.setGravity(Gravity.BOTTOM);                                  /* 在底部 */


        /** 设置 全屏布局 */
        WindowManager.LayoutParams params     = window.getAttributes();
        // Full width and wrapped height, together with bottom gravity, make the dialog a sheet
        // along the bottom edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height= WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // When a soft keyboard opens, the window is panned rather than resized.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // All three items share the caller's listener, which has to tell them apart by view id.
        ll_block.setOnClickListener(listener);
        ll_report.setOnClickListener(listener);
        ll_trun.setOnClickListener(listener);

    }
    public static void dismissLiveToolDialog(){

        // Does nothing before the first showLiveToolDialog call.
        if( liveToolDialog != null){
            liveToolDialog.dismiss();
        }
    };



    public static void showAbuseDialog(Context context,View.OnClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.dialog);
        View abuseView = LayoutInflater.from(context).inflate(R.layout.dialog_abuse, null);

        TextView dialog_abuse_btn1 = abuseView.findViewById(R.id.dialog_abuse_btn1);
        TextView dialog_abuse_btn2 = abuseView.findViewById(R.id.dialog_abuse_btn2);
        TextView cancel = abuseView.findViewById(R.id.cancel);

        builder.setView(abuseView);

        abuseDialog = builder.show();

        Window window = abuseDialog.getWindow();

        setImmersiveMode(window);               /** 设置全屏模式 */
        abuseDialog.setCancelable(true);
        window.setGravity(Gravity.BOTTOM);                                  /* 在底部 */
        WindowManager.LayoutParams params     = window.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height= WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );

        dialog_abuse_btn1.setOnClickListener(listener);
        dialog_abuse_btn2.setOnClickListener(listener);
        // The cancel view also goes to the caller's listener, so it closes the dialog only if that
        // listener calls dismissAbuseDialog.
        cancel.setOnClickListener(listener);

    }
    public static void dismissAbuseDialog(){

        if( abuseDialog != null){
            abuseDialog.dismiss();
        }
    };



    /**
     * Unlike the other menus, this one does not enter immersive mode and is returned instead of
     * stored, so the caller keeps it in order to dismiss it.
     */
    public static Dialog showPictureDialog(Activity activity, View.OnClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog);
        View toolView = LayoutInflater.from(activity).inflate(R.layout.dialog_pictrue, null);

        LinearLayout ll_phone  = toolView.findViewById(R.id.ll_phone);
        LinearLayout ll_camera = toolView.findViewById(R.id.ll_camera);

        builder.setView(toolView);

        Dialog dialog = builder.show();

        Window window = dialog.getWindow();

        dialog.setCancelable(true);
        window.setGravity(Gravity.BOTTOM);                 /* 在底部 */
        WindowManager.LayoutParams params     = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height= WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );

        ll_phone.setOnClickListener(listener);
        ll_camera.setOnClickListener(listener);

        return dialog;
    }


    public static void showDeleteAccountDialog(Context context, CommonPresenter commonPresenter) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.dialog);
        View toolView = LayoutInflater.from(context).inflate(R.layout.dialog_delete_account, null, false);

        TextView confirm = toolView.findViewById(R.id.tv_confirm);
        TextView cancel = toolView.findViewById(R.id.tv_cancel);
        builder.setView(toolView);

        AlertDialog dialog = builder.show();
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);
        confirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onValidClick(View v) {
                Subscriber<CommonBean> subscriber = new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CommonBean delAccounts) {
                        // Only a non-null response with success equal to 1 leads to finishing
                        // activities; errors and completion are ignored.
                        if (delAccounts != null && delAccounts.getSuccess() == 1) {
                            ActivityCollection.getInstance().finishAllButLast();
                        }
                    }
                };
                commonPresenter.deleteAccount(ParamUtil.getSessionId(), subscriber);
                // The dialog closes as soon as the request is issued, without waiting for its
                // result.
                dialog.dismiss();
            }
        });
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /** 全屏 */
    public static  void setImmersiveMode(Window window ){

        View decorView = window.getDecorView();
        // The LAYOUT flags let content draw behind the bars, FULLSCREEN and HIDE_NAVIGATION hide
        // them, and IMMERSIVE_STICKY keeps them hidden so a swipe shows them only briefly.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                |View.SYSTEM_UI_FLAG_FULLSCREEN
                |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    };

    /** 从URi中获取图片路径 */
    public static String getRealPathFromUri(Activity activity, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle, which is why it is closed here
        // only below API 14 and left to the activity on later levels.
        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor .getColumnIndexOrThrow(proj[0]);
            // Only the first row is read; a query with no rows gives a null path.
            String path = cursor.moveToFirst() ? cursor.getString(column_index) : null;
            try {
                // Build.VERSION.SDK is the API level as text; if it fails to parse, the cursor is
                // left open and the path is still returned.
                int version = Integer.parseInt(Build.VERSION.SDK);
                if(version<14) {
                    cursor.close();
                }
            } catch (NumberFormatException e) {
                new StringBuilder().append("error:").append(e);
            }
            return path; } return null;
    }

    }
