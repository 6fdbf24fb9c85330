/*
 * Activity that shows a web page in a WebView added at runtime, taking the address from the
 * launching intent's url extra. PageWebViewClient intercepts js-m-action links and maps them to
 * JavaScriptHelper calls, back navigation or a return to MainActivity, while other links load in
 * place. TitleWebChromeClient copies page titles into the title bar. The reloading flag records
 * whether the last load succeeded: onLoadFinished hides the fail view on success, and otherwise
 * shows it and schedules a DelayedLoadTask 200 ms later.
 */
package com.oa.eastfirst.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.weatherexpress.activity.MainActivity;
import com.oa.eastfirst.account.helper.ActionRecorder;
import com.oa.eastfirst.common.action.UrlUtils;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.ui.widget.LoadingDialog;
import com.oa.eastfirst.util.AppUrls;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.NetworkUtils;
import com.cyralin.weatherexpress.R;

/**
 * 积分
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class IntegralActivity extends BaseXINActivity
{
	private LinearLayout contentLayout;
	private WebView webView;
	private String url;
	private JavaScriptHelper jsHelper;
	// True after a page finishes with a usable title or after refreshNews reloads; false after a
	// load error or an error-page title.
	private boolean reloading;
	private TextView titleView;
	private ImageView backButton;
	private WebSettings webSettings;
	private LoadingDialog loadingDialog;
	private View failView;
	// 如果有需要显示通知的，用这个View来展示
	View notifyView;
	TextView notifyText;
	private View nightView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bonus);
		DensityUtil.init(this);
		jsHelper = new JavaScriptHelper(this);
		// Order matters: the url must be read before initWebView loads it, and initWebView assigns
		// failView before setListeners attaches its click listener.
		readUrlFromIntent();
		initTitleBar();
		initWebView();
		setListeners();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar()
	{
		titleView = (TextView) findViewById(R.id.text_titlebar_title);
		backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("");
	}

	/**
	 * 设置监听
	 */
	private void setListeners()
	{
		backButton.setOnClickListener(new BackButtonListener(this));
		failView.setOnClickListener(new RetryClickListener(this));
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	@SuppressLint("NewApi")
	public void onResume()
	{
		super.onResume();
		// Pages whose address contains the integral URL load again on every resume, including the
		// first resume right after the load in onCreate, so they refresh whenever the screen
		// returns.
		if (!TextUtils.isEmpty(url) && url.contains(AppUrls.INTEGRAL_URL))
		{
			webView.loadUrl(url);
		}
		webView.onResume();
		webView.resumeTimers();
	}

	@Override
	@SuppressLint("NewApi")
	public void onPause()
	{
		super.onPause();
		webView.onPause();
		webView.pauseTimers();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onStop()
	{
		super.onStop();
		System.gc();
	}

	private void readUrlFromIntent()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			String defaultUrl = intent.getStringExtra("url");
			if (!TextUtils.isEmpty(defaultUrl))
			{
				url = defaultUrl;
				// Only exact matches of the bonus or integral URL pass through UrlUtils.buildUrl.
				// Other addresses are used unchanged, and an empty or missing extra leaves url
				// null.
				if (AppUrls.BONUS_URL.equals(defaultUrl)
						|| AppUrls.INTEGRAL_URL.equals(defaultUrl))
				{
					url = UrlUtils.buildUrl(defaultUrl);
				}
			}
		}
	}

	private void configureWebSettings(WebView webView)
	{
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		if (NetworkUtils.isNetworkAvailable(this))
		{
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		else
		{
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		webSettings.setDomStorageEnabled(false);
		webSettings.setDatabaseEnabled(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheMaxSize(0);
		webSettings.setAllowFileAccess(false);
		webSettings.setAppCacheEnabled(false);
	}

	private void initWebView()
	{

		contentLayout = (LinearLayout) findViewById(R.id.ll_webcontent);
		notifyView = findViewById(R.id.notify_view);
		notifyText = (TextView) findViewById(R.id.notify_view_text);
		failView = findViewById(R.id.ll_fail_laoding);
		// Built from the application context and added to contentLayout in code; onDestroy removes
		// and destroys it.
		webView = new WebView(getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(webView, params);
		configureWebSettings(webView);

		webView.loadUrl(url);


		webView.setWebViewClient(new PageWebViewClient());
		webView.setWebChromeClient(new TitleWebChromeClient());
		jsHelper = new JavaScriptHelper(this);
		jsHelper.addJavascriptInterface(webView);

		if (loadingDialog == null)
		{
			loadingDialog = LoadingDialog
					.create(IntegralActivity.this);
		}
		// Dismissed by onPageFinished or onReceivedError.
		loadingDialog.show();

		nightView = findViewById(R.id.view_night);
		if (BaseApplication.isNightMode)
		{
			nightView.setVisibility(View.VISIBLE);
		}
		else
		{
			nightView.setVisibility(View.GONE);
		}
	}

	private static String ACTION_NEW_WEBVIEW = "js-m-action://newWebViewWithUrl";
	private static String ACTION_BACK_TO_LAST = "js-m-action://backToLastView";
	private static String ACTION_GO_TO_VIEW = "js-m-action://goToViewWithTag";
	private static String ACTION_BACK_TO_NOT_WEBVIEW = "js-m-action://backToNotWebView";
	private static String ACTION_SHARE = "js-m-action://shareWithWebdata";

	/**
	 * 自定义 页面webview client，处理页面内跳转和js动作
	 */
	public class PageWebViewClient extends WebViewClient
	{

		@Override
		public void onLoadResource(WebView view, String url)
		{
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Without a network only a toast is shown; the URL is still handled below.
			if (!NetworkUtils.isNetworkAvailable(IntegralActivity.this))
			{
				DensityUtil.showToast(
						IntegralActivity.this, getString(R.string.no_internet));
			}
			// The new-webview action must match exactly, while the others are matched by prefix,
			// so they may carry trailing data.
			if (ACTION_NEW_WEBVIEW.equals(url))
			{
				jsHelper.excuteJavaScript(view, "newWebViewWithUrl", true);
			}
			else if (url.startsWith(ACTION_BACK_TO_LAST))
			{
				onBackPressed();
			}
			else if (url.startsWith(ACTION_GO_TO_VIEW))
			{
				jsHelper.excuteJavaScript(view, "goToViewWithTags", true);
			}
			else if (url.startsWith(ACTION_BACK_TO_NOT_WEBVIEW))
			{
				Intent intent = new Intent(IntegralActivity.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	//清理掉当前Activity栈上的其他Activity
				startActivity(intent);
			}
			else if (url.startsWith(ACTION_SHARE))
			{
				// 执行分享
				jsHelper.excuteJavaScript(view, "shareWithWebdata", true);
			}
			else
			{
				view.loadUrl(url);
			}

			// Returning true tells the WebView that this method handled every URL, including the
			// ones it loads itself through loadUrl.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			reloading = true;
			loadingDialog.dismiss();
			String title = view.getTitle();
			// An empty title returns before onLoadFinished, so the fail view keeps its current
			// visibility and no retry is scheduled.
			if (TextUtils.isEmpty(title))
			{
				return;
			}
			// The localized or default error-page title marks the load as failed, which makes
			// onLoadFinished show the fail view and schedule a retry.
			if (getString(R.string.cannot_find_web).equals(title)
					|| "Webpage not available".equalsIgnoreCase(title))
			{
				reloading = false;
			}
			onLoadFinished(view);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			view.getSettings().setJavaScriptEnabled(true);
			webView.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl)
		{
			reloading = false;
			loadingDialog.dismiss();
			onLoadFinished(view);
		}

	}

	/**
	 * 自定义chrome client，更新页面标题
	 * 
	 */
	public class TitleWebChromeClient extends WebChromeClient
	{

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String msgTitle)
		{
			super.onReceivedTitle(view, msgTitle);
			// 忽略默认标题和错误页标题
			if (getString(R.string.profit).equals(msgTitle)
					|| getString(R.string.cannot_find_web).equals(msgTitle))
			{
				return;
			}
			else
			{
				titleView.setText(msgTitle);
			}
		}
	}

	private void scheduleReload()
	{
		// The Handler binds to the calling thread's looper, here the main thread, so
		// DelayedLoadTask runs there after 200 ms.
		new Handler().postDelayed(new DelayedLoadTask(IntegralActivity.this), 200L);
	}

	@Override
	public void onBackPressed()
	{
		System.out.println(getString(R.string.store_ui));
		ActionRecorder recorder = ActionRecorder.getInstance(this);
		recorder.recordAction(DensityUtil.getContext());
		if (recorder.isRecorded())
		{
		}
		finish();
		super.onBackPressed();
	}


	// Called from both onPageFinished and onReceivedError; each failed load schedules one more
	// DelayedLoadTask.
	public void onLoadFinished(WebView webView)
	{
		if (reloading)
		{
			failView.setVisibility(View.GONE);
		}
		else
		{
			scheduleReload();
			failView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Detaches the WebView before destroying it; any exception during teardown is swallowed so
		// that super.onDestroy always runs.
		try
		{
			contentLayout.removeAllViews();
			webView.setVisibility(View.GONE);
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
			contentLayout = null;
		}
		catch (Exception e)
		{}
		super.onDestroy();
	}

	public void refreshNews()
	{
		// With a network, the current page reloads and is treated as good until a callback reports
		// otherwise; without one, only the delayed task is scheduled.
		if (NetworkUtils.isNetworkAvailable(this))
		{
			if (webView != null)
			{
				webView.reload();
				reloading = true;
			}
		}
		else
		{
			scheduleReload();
		}
	}
}
