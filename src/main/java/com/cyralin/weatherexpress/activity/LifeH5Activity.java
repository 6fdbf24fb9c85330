/*
 * Shows one of four hosted web pages, picked by the "show_type" string extra, with a looping
 * loading animation until the page finishes. onCreate reads the type, binds the views and starts
 * the animation, then sets up the WebView, sets the title, loads the matching URL and hides the
 * WebView. ProgressWebChromeClient hides the loading layer and shows the WebView once progress
 * reaches 100. The on-screen back icon and the hardware back key both step back through the
 * WebView history before closing the activity.
 */
package com.cyralin.weatherexpress.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.BaseStatusBarActivity;
import com.cyralin.weatherexpress.R;

public class LifeH5Activity extends BaseStatusBarActivity implements View.OnClickListener {

    private RelativeLayout titleLayout;
    private ImageView ivBack;
    private WebView webView;

    private RelativeLayout loadProgressLayout;
    private ImageView loadProgressImage;
    private TextView titleView;

    private AnimationDrawable loadAnimation;

    /**
     * Holds the default 0 (TYPE_MAJIANG) until initShowType finds a matching extra.
     */
    private int showType;
    private static final int TYPE_MAJIANG = 0;
    private static final int TYPE_JIEMENG = 1;
    private static final int TYPE_2018FORT = 2;            //2018运势
    private static final int TYPE_LOVEFORT = 3;          //爱情运势

    /**
     * Each URL is paired with exactly one type constant in initWebView. The two fortune pages use
     * HTTPS and the other two use plain HTTP.
     */
    private String majiangUrl = "http://m.lifeservice.example/sc/majiang/";
    private String zhougongUrl = "http://m.lifeservice.example/sc/zhougongjiemeng/";
    private String fortune2018Url = "https://al.lifeservice.example/sc/qudao16/2018liunian/";
    private String loveFortuneUrl = "https://al.lifeservice.example/sc/qudao16/tarot_yetwait/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_h5);

        // Order matters: initWebView writes to titleView and webView, which initViews assigns.
        // Swapping the last two calls would throw a NullPointerException.
        initShowType();
        initViews();
        initWebView();
    }

    private void initShowType() {
        // A null intent, a missing extra or an unmatched value leaves showType unchanged. For
        // example, show_type "tarot" falls through every branch and the majiang page loads.
        if (getIntent() != null) {
            String type = getIntent().getStringExtra("show_type");
            if ("majiang".equals(type)) {
                showType = TYPE_MAJIANG;
            } else if ("jiemeng".equals(type)) {
                showType = TYPE_JIEMENG;
            } else if ("2018fort".equals(type)) {
                showType = TYPE_2018FORT;
            } else if ("lovefort".equals(type)) {
                showType = TYPE_LOVEFORT;
            }
        }
    }

    private void initWebView() {
        // JavaScript is turned on before any load, so scripts run from the first request.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LifeWebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient());
        if (showType == TYPE_MAJIANG) {
            titleView.setText("麻将占卜");
            webView.loadUrl(majiangUrl);
        } else if (showType == TYPE_JIEMENG) {
            titleView.setText("周公解梦");
            webView.loadUrl(zhougongUrl);
        } else if (showType == TYPE_2018FORT) {
            titleView.setText("2018运势");
            webView.loadUrl(fortune2018Url);
        } else if (showType == TYPE_LOVEFORT) {
            titleView.setText("爱情运势");
            webView.loadUrl(loveFortuneUrl);
        }
        // The WebView stays hidden until the chrome client sees progress 100, so only the loading
        // animation is visible meanwhile.
        webView.setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_life_title);
        configContentBellowStatusBarView(titleLayout, this);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.life_webview);
        loadProgressLayout = (RelativeLayout) findViewById(R.id.rl_load_progress);
        loadProgressImage = (ImageView) findViewById(R.id.iv_load_prograss);
        titleView = (TextView) findViewById(R.id.tv_life_title);

        loadProgressLayout.setVisibility(View.VISIBLE);
        // The cast on the next line throws ClassCastException unless this resource inflates to an
        // AnimationDrawable.
        loadProgressImage.setBackgroundResource(R.drawable.anim_news_load);
        loadAnimation = (AnimationDrawable) loadProgressImage.getBackground();
        if (null != loadAnimation) {
            loadAnimation.start();
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon behaves like the hardware back key: it goes back one page in the WebView
        // history and finishes only when there is no history left.
        switch (v.getId()) {
            case R.id.iv_back:
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true after goBack so the key is consumed. When there is no history, finish() is
        // called and the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    class LifeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel() stops the load on any certificate error instead of proceeding.
            handler.cancel();
        }
    }


    class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress runs from 0 to 100, and the reveal happens only at the top. A repeated call
            // at 100 just applies the same visibility again.
            if (newProgress >= 100) {
                loadProgressLayout.setVisibility(View.GONE);
                if (null != loadAnimation) {
                    loadAnimation.stop();
                    loadProgressLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private void recycleAnimation(AnimationDrawable animation) {
        if (animation != null) {
            animation.stop();
            for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                Drawable frame = animation.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                frame.setCallback(null);
            }
            animation.setCallback(null);
        }
    }
}
