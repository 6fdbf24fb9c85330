/*
 * Shows a weather news page in a WebView, loading the URL passed in the "weather.news.url" extra.
 * Window flags are set before super.onCreate. On SDK 19 and above, the title bar is moved below
 * the status bar. JavaScript is enabled, and NewsWebViewClient and NewsWebChromeClient take over
 * page callbacks. Back always finishes the activity instead of stepping back through page history.
 */
package com.oa.eastfirst;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.DensityUtil;
import com.cyralin.weatherexpress.R;

/**
 * 描述:天气快报详情,用WebView显示
 */
public class WeatherNewsActivity extends BaseXINActivity {
	 private RelativeLayout titleBar;
	 WebView webView;
	 private View rootView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_news_layout);
		DensityUtil.setStatusBarColor(this, R.color.title_color, true);
		rootView = findViewById(R.id.rootView);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		if (Build.VERSION.SDK_INT >= 19) {// 4.4以上
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, getResources()
					.getDimensionPixelSize(R.dimen.tab_bar_height));
			// A top margin equal to the status bar height keeps the tab_bar_height title bar from
			// sitting under the status bar, which the layout flags let content reach.
			lp.setMargins(0, DensityUtil.getStatusBarHeight(this), 0, 0);
			titleBar.setLayoutParams(lp);
		}


		webView = (WebView)findViewById(R.id.webView_weather_news);
		String weather_news_url = getIntent().getStringExtra("weather.news.url");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(weather_news_url);
		webView.setWebViewClient(new NewsWebViewClient(this));
		webView.setWebChromeClient(new NewsWebChromeClient(this));
	}



	@Override
	public void onBackPressed() {
		finish();
	}
}
