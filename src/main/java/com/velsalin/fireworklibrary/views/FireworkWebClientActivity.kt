/*
 * Shows a full-screen WebView for the URL passed in the "action_url" extra, and closes at once
 * when that extra is missing. Before loading, it clears the WebView cache, history and all
 * cookies. When a "redirect_uri" extra is present, a fixed mobile browser user agent is set.
 * MyWebViewClient then watches each navigation: a URL that matches the redirect and carries
 * "code=" has its code taken out, the activity is finished, and the code goes to
 * FwSDK.userLoginAuthorization. The client also shows the progress bar while a page loads.
 */
package com.velsalin.fireworklibrary.views

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R

class FireworkWebClientActivity : AppCompatActivity() {
    private var progressBar: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no "action_url" the activity finishes before any layout is set, so the back-button
        // lookup below is guarded with a safe call.
        if (!intent.hasExtra("action_url")) {
            finish();
        } else {
            // Window features must be requested before setContentView below, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
            // Missing extras become empty strings. An empty url loads nothing, and an empty
            // redirect skips the user agent override and makes isRedirectTarget reject every URL.
            val url = intent.getStringExtra("action_url") ?: ""
            val redirectUri = intent.getStringExtra("redirect_uri") ?: ""
            setContentView(R.layout.fw_activity_web_client)
            progressBar = findViewById<ProgressBar>(R.id.loading)

            val webView = findViewById<WebView>(R.id.webview)
            webView.settings.javaScriptEnabled = true;
            webView.settings.domStorageEnabled = true
            if (redirectUri.isNotEmpty()) {
                webView.settings.userAgentString =
                    "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.105 Mobile Safari/537.36"
            }
            webView.webViewClient = MyWebViewClient(this, progressBar, redirectUri)
            if (url.isNotEmpty()) {
                // Clearing cache, history and cookies first means the page starts without any
                // session left from an earlier visit.
                webView.clearCache(true);
                webView.clearHistory();
                clearCookies(this)
                webView.loadUrl(url);
            }
        }

        findViewById<View>(R.id.back)?.setOnClickListener {
            finish()
        }
    }

    fun clearCookies(context: Context?) {
        // From API 22, removeAllCookies plus flush persists the removal. Older devices use the
        // sync manager around the deprecated removal calls, and there a null context leaves
        // cookies untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else if (context != null) {
            val cookieSyncMngr: CookieSyncManager =
                CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            val cookieManager: CookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    fun onBackPressed(v: View) {
        finish()
    }

    class MyWebViewClient(
        var context: AppCompatActivity,
        var progressBar: ProgressBar?,
        var redirectUri: String?
    ) : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The bar is shown when a page starts and hidden by whichever comes first,
            // onPageFinished or onPageCommitVisible.
            progressBar?.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            progressBar?.visibility = View.GONE
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            progressBar?.visibility = View.GONE
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler,
            error: SslError?
        ) {
            super.onReceivedSslError(view, handler, error)
        }

        // A redirect to redirectUri carrying "code=" finishes the login
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            // Only the part before "code=" is logged, so the authorization code itself is never
            // written to the log.
            Log.v("WebLog", "shouldOverrideUrlLoading url: ${url?.substringBefore("code=")}")
            // A local copy lets the mutable property be smart-cast to non-null.
            val redirectUri = redirectUri
            if (redirectUri != null) {
                if (isRedirectTarget(url!!, redirectUri)) {
                    if (url.contains("code=")) {
                        // For "cb?code=abc&state=x#y" this gives "abc": the value stops at the
                        // first "&" or "#".
                        var str = url.substringAfter("code=").substringBefore("&").substringBefore("#")
                        // The activity is finished before the code is handed on.
                        context.finish()
                        FwSDK.userLoginAuthorization(str)
                    }
                }
            }
            // Returning false lets the WebView load every URL itself, the redirect included.
            return false
        }

        // The redirect must begin with redirectUri and continue only at a URI boundary
        private fun isRedirectTarget(url: String, redirectUri: String): Boolean {
            if (redirectUri.isEmpty() || !url.startsWith(redirectUri)) return false
            if (url.length == redirectUri.length) return true
            val boundaries = "/?#&="
            return boundaries.indexOf(redirectUri.last()) >= 0 ||
                "/?#".indexOf(url[redirectUri.length]) >= 0
        }
    }
}
