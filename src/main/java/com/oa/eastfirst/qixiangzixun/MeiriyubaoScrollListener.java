/*
 * Watches the list's scrolling and, once it comes to rest, stops the video whose row is no longer
 * on screen. It reads and clears playback state kept on the QixiangMeiriyubao fragment
 * (playingPosition, playing, adapter).
 */
package com.oa.eastfirst.qixiangzixun;

import android.widget.AbsListView;

import com.oa.eastfirst.util.VideoPlayerManager;

/** Stops the playing video once its row has scrolled out of sight. */
class MeiriyubaoScrollListener implements AbsListView.OnScrollListener {
    private final QixiangMeiriyubao fragment;

    MeiriyubaoScrollListener(QixiangMeiriyubao fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A playingPosition of -1 means no row is playing. The check runs only when scrolling has
        // stopped, so a row that leaves the screen and returns before the list settles keeps
        // playing.
        int position = fragment.playingPosition;
        if (scrollState == SCROLL_STATE_IDLE && position != -1
                && (position < view.getFirstVisiblePosition() || position > view.getLastVisiblePosition())) {
            VideoPlayerManager.release();
            fragment.playingPosition = -1;
            fragment.playing = false;
            // Rebinds the rows after the fields are reset, so the rows see the cleared state.
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
