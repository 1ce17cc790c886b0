/*
 * Shows the page named by the "url" extra in a WebView, with the "title" extra shown in the top
 * bar. initData reads the extras and calls initViewsAndEvents, which sets up the status bar and
 * the WebView, loads the URL, sets the title and wires the back button. When the first page
 * finishes loading, the stored token is written into the page's localStorage and the page is
 * reloaded once, guarded by isLoad. Links using two app schemes are handed to the system. onResume
 * restarts timers and loads redirect_url if it is set, and onDestroy destroys the WebView.
 */
package com.cytaria.weather.realtime.ui.wb

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.ui.base.BaseActivity
import com.cytaria.weather.realtime.util.SPUtils
import com.cytaria.weather.realtime.util.WTStatusBarUtil
import kotlinx.android.synthetic.main.ac_web_m.*

class WQAActivity3 : BaseActivity() {

    // Both stay null when the intent has no extras, and become an empty string when an extras
    // bundle lacks the key.
    var mUrl: String? = null
    var mInitTitle: String? = null

    override fun setLayoutId(): Int {
        return R.layout.ac_web_m
    }

    @SuppressLint("JavascriptInterface")
    private fun initWebView() {
        val mWebSettings: WebSettings = webView.settings
        //标志是否允许JavaScript 脚本运行，默认为 false。设置 true 时，会提高网页的风险。

        mWebSettings.javaScriptEnabled = true
        mWebSettings.domStorageEnabled = true

        webView.webViewClient = webClient
        webView.webChromeClient = webChromeClient




        mWebSettings.javaScriptCanOpenWindowsAutomatically = true

        mWebSettings.setAppCacheEnabled(false)
        // Cached copies are used even when expired, and the network is used only when no cache
        // entry exists.
        mWebSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        //设置缓存

        //支持自动变焦 start
        mWebSettings.setSupportZoom(true)
        // A wide viewport combined with single-column layout fits text to the screen width.
        mWebSettings.useWideViewPort = true
        mWebSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        mWebSettings.displayZoomControls = true
        mWebSettings.defaultFontSize = 12
        // Remote debugging only in a debuggable build
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        //支持自动变焦 end

        // Before Android 4.2 page script could reach every public method of the activity by reflection
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Page script reaches this activity under the name "android".
            webView.addJavascriptInterface(this, "android")
        }
    }

    override fun finish() {
        super.finish()
    }

    // When non-empty, this URL is loaded again on every onResume.
    var redirect_url: String? = null

    /**
     * 自定义ChromeClient
     */
    val webChromeClient: WebChromeClient = object : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)

        }
    }


    // Set after the single token write, so that the reload's own onPageFinished does not write
    // again and reload in a loop.
    var isLoad:Boolean = false
    val webClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, s: String?) {
            // evaluateJavascript exists from API 19, and older versions run the same script
            // through a javascript: URL. In both cases the token is pasted straight into the
            // script text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (! isLoad) {
                    webView.evaluateJavascript(
                        "window.localStorage.setItem('token','" + SPUtils.getInstance()
                            .getString(
                                "token"
                            ) + "');", null
                    )
                    // The reload runs the page's scripts again, so they can read the token that is
                    // now in localStorage.
                    webView.reload()
                    isLoad = true
                }
            } else if (!isLoad) {
                webView.loadUrl(
                    "javascript:(function(){" +
                            "window.localStorage.setItem('token','" + SPUtils.getInstance().getString(
                        "token"
                    ) + "')" +
                            "})()"
                )
                webView.reload()
                isLoad = true
            }
        }

        override fun onReceivedSslError(
            view: WebView?,
            sslErrorHandler: SslErrorHandler,
            e: SslError?
        ) {
            // 证书校验失败时不继续加载
            sslErrorHandler.cancel()
        }

        // For the two listed schemes, the system opens an app and true stops the WebView. If
        // startActivity throws, for example because no app handles the scheme, false lets the
        // WebView try the URL itself.
        override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
            try {
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                }
            } catch (e: Exception) {
                return false
            }

            return false
        }
    }


    override fun initView(savedInstanceState: Bundle?) {


    }


    override fun initData() {

        val extras: Bundle? = intent.extras
        if (extras != null) {
            getBundleExtras(extras)
        }
        // With no extras, mUrl stays null and nothing is loaded.
        initViewsAndEvents()

    }

    fun getBundleExtras(extras: Bundle) {
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
    }


    fun initListener() {
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    fun initViewsAndEvents() {
        WTStatusBarUtil.setPaddingSmart(this, rl_top)
        WTStatusBarUtil.darkMode(this, true)

        // Settings and clients are applied before loadUrl so that they cover the first load.
        initWebView()
        if (!TextUtils.isEmpty(this.mUrl)) {
            webView.loadUrl(mUrl!!)
        }
        if (!TextUtils.isEmpty(mInitTitle)) {
            tv_title.text = mInitTitle
        }
        initListener()

    }

    /**
     * 检测微信客户端是否安装
     */
    fun isWeixinAvailable(context: Context): Boolean {
        val packageManager = context.packageManager // 获取packagemanager
        // Flags 0 returns only basic package info. The scan compares each package name exactly and
        // stops at the first match.
        val pinfo = packageManager.getInstalledPackages(0)// 获取所有已安装程序的包信息
        if (pinfo != null) {
            val len = pinfo.size
            for (i in 0 until len) {
                if (pinfo[i].packageName == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }


    override fun onDestroy() {
        super.onDestroy()
        try {
            // Child views are removed before destroy, and any exception from teardown is ignored.
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always closes the activity rather than stepping back through WebView history.
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onResume() {
        super.onResume()

        // resumeTimers acts on the JavaScript timers of every WebView in the process, not only
        // this one.
        webView.resumeTimers()
        //恢复pauseTimers时加载的WebView
        webView.onResume()
        if (!TextUtils.isEmpty(redirect_url)) {
            webView.loadUrl(redirect_url!!)
        }

    }
}
