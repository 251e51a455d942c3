/*
 * Shows an agreement web page with a title, a progress bar and an optional agree button. initView
 * wires the views and configures the WebView, and initData then reads the url, title and
 * hideBottom extras, loads the page and sets the button's visibility, so it relies on initView
 * having run first. The two inner clients share the webProgress bar: the chrome client sets its
 * value, and the page client shows and hides it. The agree button returns 201 to the caller.
 * onDestroy tears the WebView down before the base cleanup.
 */
package com.norrerex.app.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.view.WebProgress;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.util.Logger;

/**
 * 协议详情
 */
public class AgreementActivity extends BaseActivity {

    private String title;
    private String url;

    private WebView mWebView;
    private WebProgress webProgress;
    private TextView titleView;
    private TextView agreeTextView;

    private boolean hideBottom;

    @Override
    protected int getLayoutId() {
        // Sets the status bar as a side effect of supplying the layout id.
        setStatusBarColorWhite(this);
        return R.layout.activity_agreement_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        findViewById(R.id.back_layout).setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Closing here sets no result, so the caller gets the default cancelled result
                // rather than 201.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        agreeTextView =  findViewById(R.id.agree_tv_1);
        agreeTextView.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // 201 tells the caller the user agreed, and the activity closes right after.
                setResult(201);
                finish();
            }
        });

        titleView = findViewById(R.id.toolbar_title);

        webProgress = findViewById(R.id.progress);
        // Starts the bar at 30 before any progress callback arrives; ChromeProgressClient keeps
        // the same floor.
        webProgress.setProgress(30);

        mWebView = findViewById(R.id.webView);
        configureWebView();

    }

    /**
     * 配置 {@link WebView}
     */
    private void configureWebView() {
        // JavaScript and DOM storage stay on for the page, while file access, including from file
        // URLs, is turned off.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // 设置支持缩放
        mWebView.getSettings().setBuiltInZoomControls(false);
        // 设置是否为概览模式
        mWebView.getSettings().setLoadWithOverviewMode(false);
        // 设置是否使用宽视口
        mWebView.getSettings().setUseWideViewPort(true);
        // 网页文字缩放比例固定为100%
        mWebView.getSettings().setTextZoom(100);
        // 不阻止网络资源加载
        mWebView.getSettings().setBlockNetworkLoads(false);
        // Lets a page served over HTTPS load HTTP subresources instead of having them blocked.
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        ChromeProgressClient chromeClient = new ChromeProgressClient();
        mWebView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(mWebView, chromeClient);
        mWebView.setWebViewClient(new WebPageClient());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Without extras, url, title and hideBottom keep their defaults of null, null and false.
        if (bundle != null) {
            url = bundle.getString("url_key");
            title = bundle.getString("title_key");
            hideBottom = bundle.getBoolean("hideBottom",false);
        }

        titleView.setText(title);

        mWebView.loadUrl(url);

        // Each loadUrl in this class is followed by VdsAgent.loadUrl with the same view and url.
        VdsAgent.loadUrl(mWebView,url);

        Logger.d("======loadUrl======>:" + url);

        // When hideBottom is true the agree button is GONE, so this screen cannot return 201; the
        // default false keeps it visible.
        if(hideBottom){
            agreeTextView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(agreeTextView, View.GONE);
        } else {
            agreeTextView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(agreeTextView, View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is detached from its parent first, so the view hierarchy no longer holds
            // it when it is destroyed.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            // Loading about:blank after stopping and clearing history replaces whatever page was
            // on screen before teardown.
            mWebView.loadUrl("about:blank");
            VdsAgent.loadUrl(mWebView, "about:blank");
            // The true argument also clears the on-disk cache, not only the in-memory one.
            mWebView.clearCache(true);
            mWebView.removeAllViews();

            // Any exception from destroy() is only printed, so super.onDestroy still runs.
            try {
                mWebView.destroy();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        super.onDestroy();
    }

    final class ChromeProgressClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            VdsAgent.onProgressChangedStart(view, newProgress);
            super.onProgressChanged(view, newProgress);

            Logger.d("======newProgress======>:" + newProgress);

            // Progress at or below 30 sets the bar to 30 and then to the real value; for example
            // 10 calls setProgress(30) then setProgress(10), while 80 calls only setProgress(80).
            if (newProgress <= 30) {
                webProgress.setProgress(30);
            }
            webProgress.setProgress(newProgress);
            VdsAgent.onProgressChangedEnd(view, newProgress);
        }
    }

    private class WebPageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Paired with the hide in onPageFinished, so the bar is shown while a page load is
            // under way.
            webProgress.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webProgress.hide();
        }

        /**
         * On a main-frame load error the view switches to about:blank so the failed page is not
         * shown; this also fires onPageStarted and onPageFinished again for the blank page.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.d("=====load error=====");
            // Only a main-frame failure replaces the page; subresource errors such as a failing
            // image are just logged.
            if (request != null && request.isForMainFrame()) {
                view.loadUrl("about:blank");
                VdsAgent.loadUrl(view,"about:blank");
            }
        }
    }

}
