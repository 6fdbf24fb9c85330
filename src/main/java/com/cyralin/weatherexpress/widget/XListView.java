/*
 * Extends ListView with a pull-down header and a pull-up footer. With the first row at the top,
 * finger travel divided by 1.8 changes the header's visible height; at the list's end it changes
 * the footer's bottom margin instead. On release, a header pulled beyond its measured height
 * starts a refresh and a footer margin above 150px starts a load, then a Scroller animates both
 * back through computeScroll. XListViewListener receives onRefresh and onLoadMore, and the caller
 * ends each with stopRefresh or stopLoadMore.
 */
package com.cyralin.weatherexpress.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.cyralin.weatherexpress.R;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	private static final int SCROLL_HEADER = 0;
	private static final int SCROLL_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	private static final int FOOTER_TRIGGER_HEIGHT = 150;
	/**
	 * For example, 90px of finger travel changes the header by 50px.
	 */
	private static final float DAMPING_RATIO = 1.8f;
	/**
	 * -1 means there is no reference point, so onTouchEvent reseeds it from the next event and the
	 * first move then gives a delta of 0.
	 */
	private float lastY = -1f;
	private boolean footerAdded = false;
	private boolean pullRefreshEnabled = true;
	private boolean refreshing = false;
	private boolean pullLoadEnabled = true;
	private boolean loadingMore = false;
	private boolean autoLoadEnabled = false;
	/**
	 * Count from the last onScroll, compared with the last visible position to detect the list's
	 * end.
	 */
	private int totalItemCount;
	private Scroller scroller;
	private XListViewListener xListViewListener;
	private OnScrollListener scrollListener;
	/**
	 * Tells computeScroll whether the running animation drives the header or the footer.
	 */
	private int scrollMode;
	/**
	 * Height of header_content, measured once after the first layout and 0 until then.
	 */
	private int headerHeight;
	private WeatherHeaderView headerView;
	private RelativeLayout headerContent;
	private LinearLayout footerContainer;
	private XFooterView footerView;

	public XListView(Context context) {
		super(context);
		init(context);
	}
	
	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	/**
	 * init function
	 */
	@SuppressWarnings("deprecation")
	private void init (Context context) {

		scroller = new Scroller(context, new DecelerateInterpolator());
		// Registered on super because the overridden setOnScrollListener only stores the outer
		// listener for forwarding.
		super.setOnScrollListener(this);
		headerView = new WeatherHeaderView(context);
		headerContent = (RelativeLayout) headerView.findViewById(R.id.header_content);
		addHeaderView(headerView, null, true);
		footerView = new XFooterView(context);
		footerContainer = new LinearLayout(context);
		LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		footerParams.gravity = Gravity.CENTER;
		
		footerContainer.addView(footerView, footerParams);
		
		// init header height
		ViewTreeObserver observer = headerView.getViewTreeObserver();
		if (observer != null) {
			observer
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							headerHeight = headerContent.getHeight();

							ViewTreeObserver observer = getViewTreeObserver();
							if (observer != null) {
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
									observer
											.removeGlobalOnLayoutListener(this);
								} else {
									observer.removeOnGlobalLayoutListener(this);
								}

							}
						}

					});
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// footerAdded keeps the footer to a single copy when setAdapter is called again.
		if (footerAdded == false) {
			footerAdded = true;
			addFooterView(footerContainer);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		headerContent.setVisibility(pullRefreshEnabled ? VISIBLE : INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		// Disabling collapses and hides the footer and drops its click handler. Enabling resets
		// loadingMore, shows the normal state and makes a click start loading.
		if (!pullLoadEnabled) {
			footerView.setBottomMargin(0);
			footerView.hide();
			footerView.setPadding(0, 0, 0, 0);
			footerView.setOnClickListener(null);

		} else {
			loadingMore = false;
			footerView.setPadding(0, 0, 0, 0);
			footerView.show();
			// normal state
			footerView.setState(0);
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}

	}
	
	public void setAutoLoadEnable(boolean enable) {
        autoLoadEnabled = enable;
    }

	public void stopRefresh() {
		if (refreshing) {
			// With refreshing cleared, resetHeaderHeight animates the header down to 0.
			refreshing = false;
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerView.setState(0);
		}
	}

	public void setRefreshTime(String time) {
	}

	public void setXListViewListener(XListViewListener listener) {
		xListViewListener = listener;
	}

	/**
	 * Opens the header to full height, sets state 2 and calls onRefresh, so a refresh can be
	 * started without pulling.
	 */
	public void startRefreshing() {
		headerView.setVisibleHeight(headerHeight);
		if (pullRefreshEnabled && !refreshing) { 
			// 1: ready, 0: normal
			if (headerView.getVisibleHeight() > headerHeight) {
				headerView.setState(1);
			} else {
				headerView.setState(0);
			}
		}
		refreshing = true;
		// refreshing state
		headerView.setState(2);
		invokeRefresh();
	}

	private void invokeRefresh() {
		if (pullRefreshEnabled && (xListViewListener != null)) {
			xListViewListener.onRefresh();
		}
	}

	private void invokeLoadMore() {
		if (pullLoadEnabled && (xListViewListener != null)) {
			xListViewListener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta) {
		headerView.setVisibleHeight((int) delta
				+ headerView.getVisibleHeight());
		if (pullRefreshEnabled && !refreshing) {
			if (headerView.getVisibleHeight() > headerHeight) {
				headerView.setState(1);
			} else {
				headerView.setState(0);
			}
		}
		setSelection(0);
	}

	/**
	 * Does nothing at height 0 or while refreshing at or below full height. Otherwise it collapses
	 * the header to 0 when not refreshing, or shrinks it to full height; for example, headerHeight
	 * 200 and height 320 scroll by -120 over 400 ms.
	 */
	private void resetHeaderHeight() {
		int height = headerView.getVisibleHeight();
		if (height == 0) {
			return;
		}
		// refreshing and header is shown now
		if (refreshing && height <= headerHeight) {
			return;
		}
		int distance = 0;
		// not refreshing, header isn't shown now
		if (!refreshing || height <= headerHeight) {
			distance = -height;

		} else { // refreshing and header is shown
			distance = headerHeight - height;
		}
		scrollMode = SCROLL_HEADER;
		scroller.startScroll(0, height, 0, distance, SCROLL_DURATION);
		invalidate();
	}

	/**
	 * An upward pull arrives as a positive delta. State 1 begins at 150px and the margin never
	 * goes below 0; for example, 140 + 15 gives 155, which is ready.
	 */
	private void updateFooterMargin(float delta) {
		int margin = footerView.getBottomMargin();
		margin += (int) delta;
		if (pullLoadEnabled && !loadingMore) {
			if (margin >= FOOTER_TRIGGER_HEIGHT) {
				footerView.setState(1);
			} else {
				footerView.setState(0);
			}
		} 
		footerView.setBottomMargin(margin > 0 ? margin : 0);
	}

	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollMode = SCROLL_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * loadingMore is set whether or not a listener is notified, and only stopLoadMore or
	 * setPullLoadEnable(true) clears it.
	 */
	private void startLoadMore() {
		loadingMore = true;
		invokeLoadMore();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1f) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float delta = (ev.getRawY() - lastY);
			lastY = ev.getRawY();
			// The header takes the move when the first row is visible and the header is open or
			// the finger moves down. Otherwise the footer takes it at the last row when open or
			// when the finger moves up.
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisibleHeight() > 0 || delta > 0f)) {
				updateHeaderHeight(delta / DAMPING_RATIO);

				dispatchScrollChanged();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || delta < 0f)) {
				updateFooterMargin(-delta / DAMPING_RATIO);
				// A downward move that only shrinks the footer is consumed here, so the list does
				// not scroll as well.
				if (delta >= 0f) {

					return true;
				}
			}
			break;
		// Any other action, including up and cancel, ends the pull: past the threshold it starts a
		// refresh or a load, and the header or footer then animates back.
		default:
			lastY = -1f;
			if (getFirstVisiblePosition() == 0) {
				
				if (pullRefreshEnabled
						&& headerView.getVisibleHeight() > headerHeight) {
					refreshing = true;
					headerView.setState(2);
					invokeRefresh();
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				if (pullLoadEnabled
                        && footerView.getBottomMargin() > FOOTER_TRIGGER_HEIGHT) {

					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Applies the scroller's current Y to the header height or footer margin and requests
		// another frame until the scroll finishes.
		if (scroller.computeScrollOffset()) {
			if (scrollMode == SCROLL_HEADER) {
				headerView.setVisibleHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			dispatchScrollChanged();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(absListView, scrollState);
		}
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& autoLoadEnabled) {
			if (getLastVisiblePosition() == getCount() -1) {
			}
		}

	}

	public interface OnHeaderScrollListener extends OnScrollListener {

		void onScrolled(View view);

	}

	/**
	 * Notifies an {@link OnHeaderScrollListener} that the header has moved.
	 */
	private void dispatchScrollChanged() {
		if (scrollListener instanceof OnHeaderScrollListener) {
			((OnHeaderScrollListener) scrollListener).onScrolled(this);
		}
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(listView, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}

	}

	public interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public boolean isLoadingMore() {
		return loadingMore;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onStopNestedScroll(View target) {
		super.onStopNestedScroll(target);
	}
	public int getHeaderVisiableHeight(){
		return headerView.getVisibleHeight();
	}
}
