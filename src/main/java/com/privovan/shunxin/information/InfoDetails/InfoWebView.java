/*
 * A WebView subclass that applies one fixed set of settings in every constructor, offers a
 * teardown method and a cache-clearing hook keyed on a progress value, and forwards vertical
 * over-scroll events to an optional listener. The listener lives in a single field, so setting a
 * new one replaces the old one and setting null stops notifications.
 */
package com.privovan.shunxin.information.InfoDetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class InfoWebView extends WebView {
    public interface OnOverScrollListener {
        void onOverScrollChanged(InfoWebView webView, boolean isOverScrolled);
    }
    
    private OnOverScrollListener overScrollListener;

    public InfoWebView(Context context) {
        super(context);
        configureSettings();
    }

    public InfoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureSettings();
    }

    public InfoWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureSettings();
    }

    /**
     * All three constructors call this, so every instance starts with the same settings however it
     * is created. Network images are blocked here, so pages show no remote images until something
     * unblocks them.
     */
    private void configureSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setBlockNetworkImage(true);
    }
    
    /**
     * The steps run in this order because destroy must come after the view has left the hierarchy.
     * The view must have a ViewGroup parent when this is called, and the instance cannot be used
     * afterwards.
     */
    public void release() {
        // 加载空白内容
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        
        // 清理历史记录
        clearHistory();
        
        // 移除自身
        ((ViewGroup) getParent()).removeView(this);
        
        // 销毁WebView
        destroy();
    }
    
    /**
     * Only values of 60 or more clear anything: 59 does nothing and 60 clears. Passing false
     * clears only the in-memory cache and keeps cached files on disk.
     */
    public void clearCacheAtProgress(int progress) {
        if (progress >= 60) {
            clearCache(false);
        }
    }
    
    // 过度滚动事件处理
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (overScrollListener != null) {
            // The flag is true only for a vertical clamp away from scrollY 0. A clamp at the top
            // edge (scrollY 0, clampedY true) reports false, while a clamp at scrollY 1500 reports
            // true; horizontal clamps alone always report false.
            overScrollListener.onOverScrollChanged(this, scrollY != 0 && clampedY);
        }
    }
    
    public void setOnOverScrollListener(OnOverScrollListener listener) {
        this.overScrollListener = listener;
    }
}
