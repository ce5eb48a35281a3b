/*
 * A RelativeLayout that builds, in code, a WebView under a 1dp blue progress bar, with a 40dp
 * spinner centred over it. The WebChromeClient feeds page progress to the top bar. The
 * WebViewClient shows both bars when a page starts and hides them when it finishes. Link
 * navigations are loaded in this same WebView. loadUrl skips null and empty URLs, and getWebView
 * exposes the WebView for further setup.
 */
package com.zenrafen.live.cam.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenrafen.live.cam.utils.CommonUtil;

public class ProgressWebView extends RelativeLayout {

    public ProgressBar topProgressBar;
    public ProgressBar loadingBar;
    public WebView webView;
    /**
     * A fixed id is needed so the WebView can be placed BELOW the bar. It is set on the bar before
     * addRule reads it.
     */
    public int progressBarId = 0x111111;
    public String url;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        //引用一个水平进度条
        topProgressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        topProgressBar.setId(progressBarId);
        LayoutParams progressBarLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(1));
        // The bar is pinned to the top, 1dp tall and full width.
        progressBarLayoutParams.addRule(ALIGN_PARENT_TOP);
        topProgressBar.setLayoutParams(progressBarLayoutParams);
        // 进度条自定义为：1dp高的蓝色填充条
        ClipDrawable progressDrawable
                = new ClipDrawable(new ColorDrawable(Color.BLUE),
                Gravity.START, ClipDrawable.HORIZONTAL);
        // ClipDrawable shows a part of the blue colour equal to its level, starting at the left.
        // ProgressBar sets that level from its progress, so the fill grows left to right.
        topProgressBar.setProgressDrawable(progressDrawable);

        loadingBar = new ProgressBar(context);
        LayoutParams loadingLayoutParams
                = new LayoutParams(CommonUtil.dpToPx(40),
                CommonUtil.dpToPx(40));
        // The spinner is centred in the layout. It is added last, so it draws above the WebView.
        loadingLayoutParams.addRule(CENTER_IN_PARENT);
        loadingBar.setLayoutParams(loadingLayoutParams);

        webView = new WebView(context);
        LayoutParams webViewLayoutParams
                = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // WebView放在进度条之下
        webViewLayoutParams.addRule(BELOW, topProgressBar.getId());
        webView.setLayoutParams(webViewLayoutParams);

        // Order of adding sets drawing order: bar, then WebView, then the spinner on top.
        addView(topProgressBar);
        addView(webView);
        addView(loadingBar);

        // JavaScript and DOM storage are enabled. Wide viewport with overview mode fits pages to
        // the view width. Zoom works by gesture with no on-screen controls. Mixed content allows
        // passive resources only. LOAD_NO_CACHE loads content from the network rather than the
        // cache.
        WebSettings webSettings = webView.getSettings();
        // 支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // 关键点  
        webSettings.setUseWideViewPort(true);
        // 关键点  
        webSettings.setLoadWithOverviewMode(true);
        //设置支持DOM存储
        webSettings.setDomStorageEnabled(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具  
        webSettings.setBuiltInZoomControls(true);
        // 不显示内置的缩放工具  
        webSettings.setDisplayZoomControls(false);
        //设置可以访问文件  
        webSettings.setAllowFileAccess(true);
        //支持在新窗口打开网页
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //允许加载图片等被动混合内容，阻止脚本等主动混合内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 不阻止加载网络图片
        webSettings.setBlockNetworkImage(false);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //覆写WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true after loading the URL here keeps each navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            //https证书错误时回调
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The SSL error is passed to WebViewClient's default handling.
                super.onReceivedSslError(view, handler, error);
            }

            //接收到错误的响应
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Both bars are shown for every page start.
                topProgressBar.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Both bars are removed from layout when a page finishes. Because the WebView is
                // ruled BELOW the bar, the WebView can then move up to the top.
                topProgressBar.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
            }
        });

        // 同webViewClient类似
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress from 0 to 100, which matches ProgressBar's default
                // maximum, so the value is used as is.
                topProgressBar.setProgress(newProgress);   // Main thread
            }
        });
    }

    public void loadUrl(String url) {
        // TextUtils.isEmpty is true for both null and "", so neither is loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public WebView getWebView() {
        return webView;
    }
}
