/*
 * Shows a cancelable dialog containing a WebView, which loads a rating page as soon as the object
 * is constructed. The page address is built from the logged-in user's id, the app id and the
 * platform. Every navigation the page starts is intercepted: links other than the close scheme
 * open in an external app through ACTION_VIEW, and each navigation then closes the dialog.
 */
package com.zenrafen.live.cam.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.utils.ParamUtil;

public class RateDialog {
    public View contentView;
    public Dialog dialog;
    public Context context;

    public WebView webView;
    public String url;

    public RateDialog(Context cxt){
        this.context = cxt;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_rate, null);
            webView = contentView.findViewById(R.id.webRate);
            initWebView();

            dialog = new Dialog(context, R.style.dialog);
            dialog.setContentView(contentView);
            dialog.setCancelable(true);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void initWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript stays on for the page, and the wide viewport together with overview mode
        // scales the page to the dialog's width.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!"todo://close".equals(url)) {
                    //使用外部浏览器打开
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    // Starting an activity from a non-activity Context without
                    // FLAG_ACTIVITY_NEW_TASK throws on Android, so cxt is expected to be an
                    // activity.
                    context.startActivity(intent);
                }
                dismiss();
                return true;
            }
        });
        // getLoginUser() is dereferenced, so a logged-in user is required; the query carries the
        // user id as u, the app id as v and the platform as p.
        url = String.format("%srate_app?u=%s&v=%s&p=%s",
                "https://www.service.example/",
                App.getLoginUser().getUuid2(),
                ParamUtil.appId, ParamUtil.platform);
        webView.loadUrl(url);
    }
}
