/*
 * Hosts a video card widget inside a list row. Nothing loads at construction; setActivity stores
 * the activity and at once asks the widget factory for a card, passing a listener that only logs
 * playback and request events plus a dislike listener. On success the returned element's view
 * moves into the card container, and any earlier element is destroyed. On dislike the container is
 * cleared and hidden along with the divider.
 */
package com.selritro.weather.information.holders;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPVideoCardListener;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.selritro.weather.R;
import com.selritro.weather.weather.helper.VideoCardManager;

import java.util.List;
import java.util.Map;

public class NewsListVideoViewHolder extends RecyclerView.ViewHolder {

    public Activity activity;

    /**
     * Element whose view is shown now; it is kept so the next successful load can destroy it.
     */
    private IDPElement element;

    private final FrameLayout cardContainer;
    private final View divider;

    public NewsListVideoViewHolder(View itemView) {
        super(itemView);
        cardContainer = itemView.findViewById(R.id.video_card_item);
        divider = itemView.findViewById(R.id.line);

    }

    /**
     * Nothing shows until this is called, and each call starts a new load; the activity is stored
     * first because the dislike listener is registered with it.
     */
    public final void setActivity(Activity mActivity){
        activity = mActivity;
        loadVideoCard2();
    }

    /**
     * mInnerListener and mDislikeListener are field initializers, so they are already set when a
     * caller reaches this method after construction.
     */
    private void loadVideoCard2() {
        DPWidgetVideoCardParams params = DPWidgetVideoCardParams.obtain()
                // 代码位 ID
                .adVideoCardInnerCodeId("YOUR_VIDEO_CARD_CODE_ID")
                .hideTitle(false)
                // 数据回调监听
                .listener(mInnerListener)
                // Dislike监听设置
                .dislikeListener(activity, mDislikeListener);
        VideoCardManager.getWidgetFactory().loadVideoCard(params, new IDPWidgetFactory.Callback() {
            @Override
            public void onSuccess(IDPElement element) {
                // A repeated setActivity that yields a new element destroys the old one, while the
                // same instance returned twice is kept.
                IDPElement previous = NewsListVideoViewHolder.this.element;
                if (previous != null && previous != element) {
                    previous.destroy();
                }
                NewsListVideoViewHolder.this.element = element;
                View view = element.getView();
                // The element is stored before this check, so an element with a null view is still
                // the one destroyed next time.
                if (view == null || cardContainer == null) {
                    return;
                }
                cardContainer.removeAllViews();
                // The view may still be attached elsewhere, and addView throws
                // IllegalStateException for a child that already has a parent, so that parent is
                // emptied first.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                cardContainer.addView(view);
                // Showing the container and divider here undoes a previous dislike that hid them.
                cardContainer.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }

            // Failures are only logged, and the container keeps its previous content and
            // visibility.
            @Override
            public void onError(int code, String msg) {
                Log.d("VideoCard", "onError code = " +
                        code + ", msg = " + msg);
            }
        });
    }

    /**
     * Every callback only writes to the log under the VideoCard tag and changes no view state.
     */
    private final IDPVideoCardListener mInnerListener = new IDPVideoCardListener() {
        @Override
        public void onDPClickAvatar(Map<String, Object> map) {
            Log.d("VideoCard", "onDPClickAvatar map = " + map.toString());
        }

        @Override
        public void onDPClickAuthorName(Map<String, Object> map) {
            Log.d("VideoCard", "onDPClickAuthorName map = " + map.toString());
        }

        @Override
        public void onDPClickComment(Map<String, Object> map) {
            Log.d("VideoCard", "onDPClickComment map = " + map.toString());
        }

        @Override
        public void onDPClickLike(boolean isLike, Map<String, Object> map) {
            Log.d("VideoCard", "onDPClickLike isLike = " + isLike + ", map = " + map.toString());
        }

        @Override
        public void onDPItemClick(Map<String, Object> map) {
            Log.d("VideoCard", "onDPItemClick map = " + map.toString());
        }

        @Override
        public void onDPVideoPlay(Map<String, Object> map) {
            Log.d("VideoCard", "onDPVideoPlay map = " + map.toString());
        }

        @Override
        public void onDPVideoPause(Map<String, Object> map) {
            Log.d("VideoCard", "onDPVideoPause map = " + map.toString());
        }

        @Override
        public void onDPVideoContinue(Map<String, Object> map) {
            Log.d("VideoCard", "onDPVideoContinue map = " + map.toString());
        }

        @Override
        public void onDPVideoCompletion(Map<String, Object> map) {
            Log.d("VideoCard", "onDPVideoCompletion map = " + map.toString());
        }

        @Override
        public void onDPRequestStart(Map<String, Object> map) {
            Log.d("VideoCard", "onDPRequestStart");
        }

        // A null list is skipped; otherwise each entry is logged with its index.
        @Override
        public void onDPRequestSuccess(List<Map<String, Object>> list) {
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                Log.d("VideoCard", "onDPRequestSuccess i = " + i + ", map = " +
                        list.get(i).toString());
            }
        }

        @Override
        public void onDPRequestFail(int i, String msg, Map<String, Object> map) {
            // When the map is null, the message leaves it out.
            if (map == null) {
                Log.d("VideoCard", "onDPRequestFail code = " +
                        i + ", msg = " + msg);
                return;
            }
            Log.d("VideoCard", "onDPRequestFail " +
                    " code = " + i + ", msg = " + msg + ", map = " + map.toString());
        }

        @Override
        public void onDPClientShow(Map<String, Object> map) {
            Log.d("VideoCard", "onDPClientShow");
        }

        @Override
        public void onDPVideoOver(Map<String, Object> map) {
            Log.d("VideoCard", "onDPVideoOver map = " + map.toString());
        }

        @Override
        public void onDPLSwipeEnter() {
            Log.d("VideoCard", "onDPLSwipeEnter");
        }
    };

    /**
     * When a dislike reason is picked, the card is removed and the row collapses by hiding the
     * container and divider, until a later successful load shows them again.
     */
    private final DPWidgetVideoCardParams.IDislikeListener mDislikeListener
            = new DPWidgetVideoCardParams.IDislikeListener() {
        @Override
        public void onSelected(String s) {
            Log.d("VideoCard", "dislike msg = " + s);
            if (cardContainer == null) {
                return;
            }
            cardContainer.removeAllViews();
            cardContainer.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

        }
    };
}
