/*
 * Shows a centred progress bar, runs the subclass's load on a new thread, then posts back to the
 * main thread to hide the bar and pick an outcome. Values of both enums are accepted. The error
 * values show 加载失败, and the empty values show 暂无数据 over the success view. Anything else, including
 * null or any other object, counts as data. The success view is created on the first non-error
 * result and kept afterwards.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A page that loads its data off the main thread behind a progress bar, then shows the page's
 * own view or a message.
 */
public abstract class LoadingPage extends FrameLayout {
    public enum LoadState { STATE_ERROR, STATE_EMPTY, STATE_SUCCESSED, STATE_REFRESH }

    public enum LoadResult { ERROR, EMPTY, SUCCEED }

    private final ProgressBar progressBar;
    private final TextView infoView;
    private View successView;

    public LoadingPage(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        infoView = new TextView(context);
        infoView.setVisibility(GONE);
        // Both the bar and the message are centred in the frame, and the message starts hidden.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * This runs off the main thread, so it must not touch views. Returning ERROR or STATE_ERROR
     * means failure; EMPTY or STATE_EMPTY means no data.
     */
    protected abstract Object load(String type);

    protected abstract View createSuccessView();

    public void show(final String type) {
        setRefreshStateView();
        // Each call starts its own thread. If two loads overlap, the one that finishes last
        // decides what is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object result = load(type);
                // post hands the result back to the main thread, where views may be changed.
                post(new Runnable() {
                    @Override
                    public void run() {
                        hideRefreshView();
                        // Enum constants are singletons, so comparing references is exact.
                        // STATE_REFRESH and SUCCEED fall through to the data branch.
                        if (result == LoadState.STATE_ERROR || result == LoadResult.ERROR) {
                            showNotifyInfo("加载失败");
                        } else {
                            showSuccessedView(result != LoadState.STATE_EMPTY && result != LoadResult.EMPTY);
                        }
                    }
                });
            }
        }).start();
    }

    public void hideRefreshView() {
        progressBar.setVisibility(GONE);
    }

    public void setRefreshStateView() {
        progressBar.setVisibility(VISIBLE);
    }

    /** Shows the page's view, made once; false shows the empty message over it. */
    public void showSuccessedView(boolean hasData) {
        if (successView == null) {
            successView = createSuccessView();
            if (successView != null) {
                // Adding the view at index 0 puts it beneath the progress bar and the message, so
                // both draw on top of it.
                addView(successView, 0);
            }
        }
        if (hasData) {
            hiddenNotifyInfo(false);
        } else {
            showNotifyInfo("暂无数据");
        }
    }

    public void showNotifyInfo(String message) {
        infoView.setText(message);
        infoView.setVisibility(VISIBLE);
    }

    public void hiddenNotifyInfo(boolean animate) {
        infoView.setVisibility(GONE);
    }
}
