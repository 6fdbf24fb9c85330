/*
 * Builds a view holding a WebView that loads a bundled HTML page with JavaScript enabled and
 * exposes JsBridge to it under the name android. The page reports back through jsToApp, which
 * parses the message with WebGLParser, saves any non-blank GL version and renderer to preferences,
 * and passes both to the listener. If setting up the view throws, the callback registered under
 * callbackKey gets onFailure. That key is removed from CallbackRegistry when the constructor
 * finishes.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.business.manager.CallbackRegistry;
import com.sh.sdk.shareinstall.business.util.Logger;
import com.sh.sdk.shareinstall.business.util.PreferenceUtils;
import com.sh.sdk.shareinstall.business.util.StringUtils;
import com.sh.sdk.shareinstall.listener.ResultCallback;
import com.sh.sdk.shareinstall.listener.WebGLListener;
import com.sh.sdk.shareinstall.model.WebGLInfo;

public class GetWebGLInfo extends LinearLayout {
	private Context appContext;
	private WebView webView;
	private WebGLListener webGLListener;
	public GetWebGLInfo(Context context, String callbackKey) {
		this(context, null,callbackKey);
	}
	private GetWebGLInfo(Context context, AttributeSet attrs, String callbackKey) {
		this(context, null, 0, callbackKey);
	}

	private GetWebGLInfo(Context context, AttributeSet attrs, int defStyle, String callbackKey) {
		super(context, attrs, 0);
		// The application context is kept for preference writes in JsBridge, which run after the
		// constructor has returned.
		appContext = context.getApplicationContext();
		// The finally block removes the key whether or not setup succeeded, so onFailure can fire
		// at most once from here, and a later page report never touches the registry.
		try {
			// 加载布局文件
			LayoutInflater.from(context).inflate(R.layout.si_activity_translucent, this, true);
			webView = findViewById(R.id.web_view);

			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存

			webView.addJavascriptInterface(new JsBridge(), "android");
			webView.loadUrl("file:///android_asset/webgl_info.html");
		} catch (Exception e) {
			Logger.log(e.getMessage());
			CallbackRegistry callbackRegistry = CallbackRegistry.getInstance();
			// Both the key and the registry map are checked before the lookup, so a blank key or
			// an empty registry skips the failure callback without error.
			if (!StringUtils.isEmpty(callbackKey) && !StringUtils.isEmpty(callbackRegistry.callbacks)) {
				ResultCallback resultCallback = callbackRegistry.callbacks.get(callbackKey);
				if (resultCallback != null) {
					resultCallback.onFailure();
				}
			}
		} finally {
			//删除
			CallbackRegistry.getInstance().remove(callbackKey);
		}
	}

	/**
	 * jsToApp reads this field at call time, so a listener set before the page reports back is
	 * used even if it was set after loading began.
	 */
	public void setWebGListener(WebGLListener webGListener) {
		this.webGLListener = webGListener;
	}

	public final class JsBridge {

		/**
		 * 提供给js调用的方法，必须有@JavascriptInterface
		 */
		@JavascriptInterface
		public final void jsToApp(String jsMsg) {
			try {
				WebGLParser.init();
				WebGLInfo webGLInfo = WebGLParser.parse(jsMsg);

				// A blank value leaves any previously stored preference in place.
				if (!StringUtils.isBlank(webGLInfo.glVersion)) {
					PreferenceUtils.putString(appContext, "webgl_gv", webGLInfo.glVersion);
				}
				if (!StringUtils.isBlank(webGLInfo.glRenderer)) {
					PreferenceUtils.putString(appContext, "webgl_gr", webGLInfo.glRenderer);
				}

				// Copied to a local so that the null check and the call see the same reference,
				// because JavascriptInterface methods run on a thread other than the UI thread and
				// the field may change in between.
				final WebGLListener listener = webGLListener;
				if (listener != null) {
					listener.onResult(webGLInfo.glVersion, webGLInfo.glRenderer);
				}
			} catch (Exception e) {
				// Any parse or storage failure still reports empty strings rather than skipping
				// the listener, so a waiting caller always gets one result per message.
				Logger.log(e.getMessage());
				final WebGLListener listener = webGLListener;
				if (listener != null) {
					listener.onResult("", "");
				}
			}
		}
	}
}
