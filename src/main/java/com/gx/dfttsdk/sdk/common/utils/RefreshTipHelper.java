package com.gx.dfttsdk.sdk.common.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Shows how many news a load brought in a header text for a moment. While the tip shows,
 * onTipStateChanged reports false; when it is gone, true, then onTipFinished.
 */
public class RefreshTipHelper {
    private static final RefreshTipHelper INSTANCE = new RefreshTipHelper();
    private static final long SHOW_MILLIS = 1500;

    public interface RefreshTipCallback {
        void onTipStateChanged(boolean show);

        void onTipFinished();
    }

    public static RefreshTipHelper getInstance() {
        return INSTANCE;
    }

    public void showRefreshTip(final TextView tipView, int count, final RefreshTipCallback callback) {
        tipView.setText(count > 0 ? "为您推荐" + count + "条新闻" : "暂无更新，请休息一会儿");
        tipView.setVisibility(View.VISIBLE);
        callback.onTipStateChanged(false);
        tipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipView.setVisibility(View.GONE);
                callback.onTipStateChanged(true);
                callback.onTipFinished();
            }
        }, SHOW_MILLIS);
    }
}
