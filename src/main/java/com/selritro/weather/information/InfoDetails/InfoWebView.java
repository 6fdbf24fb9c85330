/*
 * Provides a WebView for showing information detail pages, with its settings fixed at construction
 * and its vertical over-scroll reported to a listener. Each constructor runs initSettings, so
 * layout inflation and code creation give the same configuration. A host registers an
 * OverScrollListener to learn when scrolling hits an edge.
 */
package com.selritro.weather.information.InfoDetails;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class InfoWebView extends WebView{
    public InfoWebView(Context context) {
        super(context);
        initSettings();
    }

    public InfoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public InfoWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    /**
     * Optional; over-scroll events are dropped while it is null.
     */
    private OverScrollListener overScrollListener;

    public interface OverScrollListener {
        void onOverScroll(InfoWebView webView, boolean onDragToBottom);
    }

    public void setOnOverScrollListener(OverScrollListener listener) {
        this.overScrollListener = listener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // onDragToBottom is true only when the vertical scroll was clamped at a nonzero offset,
        // meaning the bottom edge; a clamp at scrollY 0 is the top and reports false.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (overScrollListener != null) {
            overScrollListener.onOverScroll(this, scrollY != 0 && clampedY);
        }
    }

    private void initSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置js可用
        webSettings.setUseWideViewPort(true);// 适应屏幕
        webSettings.setLoadWithOverviewMode(true);// 适应屏幕
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setBuiltInZoomControls(true);//支持缩放控制

        // Mixed content mode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);// 兼容模式加载混合内容
        }
        webSettings.setAllowFileAccess(true);// 可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        webSettings.setDomStorageEnabled(true);

        webSettings.setTextSize(WebSettings.TextSize.NORMAL);// 设置字体大小
        // Network images are not fetched until this flag is cleared.
        webSettings.setBlockNetworkImage(true);
    }
}
