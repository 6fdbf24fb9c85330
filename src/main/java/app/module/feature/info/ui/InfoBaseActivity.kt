/*
 * Shows an article: it sets the title from the extra, then installs a WebViewClient that keeps
 * link clicks inside the same WebView and clears blockNetworkImage after each finished page. It
 * then loads the url extra if there is one. Back steps through the WebView history before leaving,
 * and onDestroy releases the WebView.
 */
package app.module.feature.info.ui

import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.common.base.ext.stringOrDefault
import app.common.base.viewmodel.BaseActivity
import com.melrivik.thirdlibrary.widget.TitleBar
import com.privovan.shunxin.R
import com.privovan.shunxin.information.InfoDetails.InfoWebView

/**
 * 资讯文章页（路由 /main/InfoDetailActivity 的父类）：标题栏加 InfoWebView。
 * extra：url 文章地址；title 文章标题。页面加载完后才放开网络图片；文章里的链接在本页打开，
 * 返回键先在网页里后退。
 */
open class InfoBaseActivity : BaseActivity() {

    lateinit var webView: InfoWebView
        private set

    override fun initData(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_info_details)
        webView = findViewById(R.id.info_web_view)
        findViewById<TitleBar>(R.id.info_title).setTitleText(intent.getStringExtra("title").stringOrDefault(""))
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Returning true after loading the URL in this view keeps the navigation from
                // being handed elsewhere.
                view.loadUrl(request.url.toString())
                return true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // Runs for every finished page, including pages reached through links, so images
                // load once the page itself is in.
                view.settings.blockNetworkImage = false
            }
        }
        val url = intent.getStringExtra("url").stringOrDefault("")
        // A missing or empty url leaves the WebView blank.
        if (url.isNotEmpty()) webView.loadUrl(url)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // release runs only if initData assigned webView and the view is still attached to a
        // parent.
        if (::webView.isInitialized && webView.parent != null) webView.release()
        super.onDestroy()
    }
}
