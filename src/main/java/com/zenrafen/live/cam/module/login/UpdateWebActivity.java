/*
 * Displays the page named by the "weB_Url" extra inside a ProgressWebView and keeps the user on
 * it. The WebViewClient set in initData decides per navigation whether the WebView loads a url
 * itself or passes it to the system as an ACTION_VIEW intent. The same client shows both progress
 * bars when a page starts and hides them when it finishes. onBackPressed walks the page history
 * first, and onDestroy destroys the inner WebView.
 */
package com.zenrafen.live.cam.module.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.BaseActivity;
import com.zenrafen.live.cam.ui.ProgressWebView;

/**
 * Forced update page ("weB_Url" = the user's popupUrl while force_update is 1). It cannot be
 * left: back only steps back in the page or sends the app to the background. Links that are not
 * http(s), such as the store's, open outside the app.
 */
public class UpdateWebActivity extends BaseActivity {

    public ProgressWebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_web;
    }

    @Override
    public void initData() {
        webView = findViewById(R.id.webView);
        // The client is installed before loadUrl below, so the very first page already drives the
        // progress bars.
        webView.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();
                // Returning false lets the WebView load the url in place. Any other scheme goes to
                // the intent, and so does a url whose getScheme() is null, since neither equals
                // check matches null.
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                webView.topProgressBar.setVisibility(View.VISIBLE);
                webView.loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webView.topProgressBar.setVisibility(View.GONE);
                webView.loadingBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("weB_Url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.getWebView().canGoBack()) {
            webView.getWebView().goBack();
        } else {
            // Moving the task back instead of finishing keeps this activity on the stack, so the
            // page is still there when the app returns.
            moveTaskToBack(true);
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before initData assigned the view.
        if (webView != null) {
            webView.getWebView().destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
