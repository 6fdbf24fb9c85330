/*
 * Extends the com.tencent.smtt WebView to forward scroll offsets to one optional listener, to
 * clear the root view's background once after the first draw that finds one, and to stop child
 * views from opening a context menu.
 */
package com.oa.eastfirst.view.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

public class BrowserWebView extends WebView{
	private OnScrollChangedListener mOnScrollChangedListener;
	private boolean backgroudIsDrawed = false;

	public BrowserWebView(Context context)
	{
		super(context);
	}
	
	public BrowserWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BrowserWebView(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The flag limits this to once per view. The clearing is posted so the root background
		// changes after the current draw pass instead of during it.
		if(!backgroudIsDrawed && getRootView().getBackground()!=null){
			backgroudIsDrawed = true;
			post(new Runnable() {
				@Override
				public void run() {
					getRootView().setBackgroundDrawable(null);
				}
			});
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedListener != null) {
			mOnScrollChangedListener.onScrollChanged2(l, t, oldl, oldt);
		}
	}

	public interface OnScrollChangedListener {
		public void onScrollChanged2(int l, int t, int oldl, int oldt);
	}

	/**
	 * Only one listener is held: a new one replaces the old, and null stops forwarding.
	 */
	public void setOnScrollChangedListener(
			OnScrollChangedListener mOnScrollChangedListener) {
		this.mOnScrollChangedListener = mOnScrollChangedListener;
	}

	@Override
	public boolean showContextMenuForChild(View originalView) {
		return false;
	}

}
