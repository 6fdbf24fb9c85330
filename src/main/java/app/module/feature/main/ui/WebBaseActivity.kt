/*
 * Loads a page into a WebView set up from four string extras, each read as empty when absent. Both
 * the first load and every link the page follows go through pageUrl, so a server override applies
 * to all navigation inside the page. Page start and end reports follow onResume and onPause, and
 * the WebView is destroyed with the activity.
 */
package app.module.feature.main.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.privovan.shunxin.databinding.ActivityWebBinding
import com.xm.xmlog.XMLogAgent
import app.common.base.ext.stringOrDefault
import app.common.base.viewmodel.BaseActivity
import common.core.library.base.net.RetrofitFactory
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * 网页页（路由 /main/WebActivity 的父类）：标题栏加一个 WebView。
 * extra：title 标题；url 网页地址；postUrl 不为空时作为表单数据以 POST 打开 url；
 * pageName 不为空时本页按此名上报页面开始/结束（XMLog）。
 * 设置了服务器地址（系统属性 RetrofitFactory.SERVER_URL_PROPERTY）时，网页改从该服务器取
 * （只换 scheme/host/port，路径与参数不变），和应用的接口请求一样。
 * 页面内的链接在本页打开；返回键先在网页里后退，退到第一页再关闭本页。
 */
open class WebBaseActivity : BaseActivity() {

    val binding: ActivityWebBinding by lazy {
        ActivityWebBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    private var pageName = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData(savedInstanceState: Bundle?) {
        val title = intent.getStringExtra("title").stringOrDefault("")
        val url = intent.getStringExtra("url").stringOrDefault("")
        val postData = intent.getStringExtra("postUrl").stringOrDefault("")
        pageName = intent.getStringExtra("pageName").stringOrDefault("")
        binding.title.setTitleText(title)

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            // Returning true after loading the rewritten address keeps the navigation inside this
            // WebView.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                view.loadUrl(pageUrl(request.url.toString()))
                return true
            }
        }
        // With no url the page stays blank, although the title and client are already set.
        if (url.isEmpty()) return
        if (postData.isEmpty()) {
            binding.webView.loadUrl(pageUrl(url))
        } else {
            // The postUrl extra is used as the request body, sent as the string's UTF-8 bytes.
            binding.webView.postUrl(pageUrl(url), postData.toByteArray())
        }
    }

    /** 设置了服务器地址时改到该服务器上的同一路径，否则不变 */
    private fun pageUrl(url: String): String {
        val server = RetrofitFactory.serverOverride() ?: return url
        // An address that does not parse as an http or https URL is returned unchanged.
        val parsed = url.toHttpUrlOrNull() ?: return url
        return parsed.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build().toString()
    }

    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        if (pageName.isNotEmpty()) XMLogAgent.onPageStart(pageName)
    }

    override fun onPause() {
        super.onPause()
        if (pageName.isNotEmpty()) XMLogAgent.onPageEnd(pageName)
    }

    override fun onDestroy() {
        // Destroyed before super.onDestroy, while the binding still holds the view.
        binding.webView.destroy()
        super.onDestroy()
    }
}
