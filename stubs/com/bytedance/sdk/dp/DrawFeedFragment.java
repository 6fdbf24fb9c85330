// Stands in for Pangle's content SDK (com.bytedance.sdk.dp, not served): the draw widget's page, a
// vertical pager over a plain feed of items (a title on a solid colour each). Loading the feed reports
// onDPRefreshFinish; each page shown reports onDPPageChange and onDPVideoPlay, the page left
// onDPVideoOver; the close button (unless hidden) reports onDPClose.
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds its view in onCreateView, which also refills the feed, so each new view gives a fresh
 * ten-item load and a new onDPRefreshFinish; callbacks go through listener(), which drops them
 * once release has run or when no params were set.
 */
public class DrawFeedFragment extends Fragment {
    /** Items in one load of the feed. */
    static final int FEED_SIZE = 10;
    private static final int[] COLORS = {0xFF2B2B2B, 0xFF1E3A5F, 0xFF3F2B4F, 0xFF23483A};

    private DPWidgetDrawParams params;
    private final List<Map<String, Object>> feed = new ArrayList<>();
    private int current = -1;
    private boolean released;

    static DrawFeedFragment create(DPWidgetDrawParams params) {
        DrawFeedFragment fragment = new DrawFeedFragment();
        fragment.params = params;
        return fragment;
    }

    /** The feed's items as the listener gets them (group_id, title, ad_code_id). */
    public List<Map<String, Object>> items() {
        return feed;
    }

    void release() {
        released = true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ViewPager2 pager = new ViewPager2(inflater.getContext());
        pager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (params != null && !params.hideClose) {
            TextView close = new TextView(inflater.getContext());
            close.setText("关闭");
            close.setTextColor(Color.WHITE);
            close.setPadding(24, 24, 24, 24);
            close.setOnClickListener(v -> {
                if (params.closeListener != null) params.closeListener.onClick(v);
                if (listener() != null) listener().onDPClose();
            });
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        loadFeed();
        pager.setAdapter(new FeedAdapter());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                show(position);
            }
        });
        return root;
    }

    private IDPDrawListener listener() {
        return params == null || released ? null : params.listener;
    }

    private void loadFeed() {
        feed.clear();
        String adCodeId = params == null ? "" : params.adCodeId;
        for (int i = 0; i < FEED_SIZE; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("group_id", 1000L + i);
            item.put("title", "短视频 " + (i + 1));
            item.put("ad_code_id", adCodeId);
            feed.add(item);
        }
        if (listener() != null) listener().onDPRefreshFinish();
    }

    private void show(int position) {
        IDPDrawListener l = listener();
        if (l == null || position == current) return;
        // Nothing plays in this stub, so onDPVideoCompletion and onDPReportResult are never
        // called: leaving a page reports only onDPVideoOver.
        if (current >= 0 && current < feed.size()) l.onDPVideoOver(feed.get(current));
        current = position;
        l.onDPPageChange(position);
        l.onDPVideoPlay(feed.get(position));
    }

    private final class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView title = new TextView(parent.getContext());
            title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.WHITE);
            title.setTextSize(20);
            return new RecyclerView.ViewHolder(title) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView title = (TextView) holder.itemView;
            title.setText(String.valueOf(feed.get(position).get("title")));
            title.setBackgroundColor(COLORS[position % COLORS.length]);
        }

        @Override
        public int getItemCount() {
            return feed.size();
        }
    }
}
