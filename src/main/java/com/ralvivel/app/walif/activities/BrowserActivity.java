/*
 * Shows one web page in a WebView under a toolbar. initUI runs only after the subclass has filled
 * title and mainUrl and bound the toolbar, webView and progressBar fields; it then sets up the bar
 * and client and starts the load.
 */
package com.ralvivel.app.walif.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.utils.WalifUtils;

/**
 * Shows the web page at mainUrl under a toolbar titled title; links open inside the page, and
 * back (or the up arrow) goes through the page history before closing.
 */
public class BrowserActivity extends NavigationActivity {

    String title;

    String mainUrl;

    Toolbar toolbar;

    WebView webView;

    ProgressBar progressBar;

    void initUI() {
        setSupportActionBar(toolbar);
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        // Moves the toolbar down by the status bar's height; this applies only when the toolbar's
        // layout params carry margins.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = WalifUtils.getStatusBarHeight(this);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar shows on every page start, including each followed link, and hides when
                // that page finishes.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(mainUrl);
    }

    @Override
    public void onBackPressed() {
        // webView is null until the views are bound, so a back press before then just closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
