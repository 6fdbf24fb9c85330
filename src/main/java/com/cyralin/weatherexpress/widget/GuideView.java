/*
 * Builds a full-screen overlay through Builder and attaches it to the activity window's decor
 * view. The builder writes the target, guide picture, tint and tap callback into one GuideView.
 * show places the picture at the target's window position, or centres it when there is no target,
 * then adds the overlay; hide detaches it.
 */
package com.cyralin.weatherexpress.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A one-time guide over the whole screen: a tinted layer with the guide's picture at the target
 * view; a tap calls the listener.
 */
public class GuideView extends RelativeLayout {
    public enum Direction { CENTER }

    public enum MyShape { TRANS }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private View targetView;
    private View customGuideView;

    private GuideView(Context context) {
        super(context);
    }

    public void show() {
        // The view's context must be an Activity, so the builder needs an activity context; any
        // other context fails this cast.
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        if (customGuideView != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (targetView != null) {
                int[] at = new int[2];
                // Window coordinates serve as margins because the overlay spans the decor view
                // from the window origin. A target that has not been laid out yet reports 0,0,
                // which puts the picture at the top-left.
                targetView.getLocationInWindow(at);
                params.leftMargin = at[0];
                params.topMargin = at[1];
            } else {
                params.addRule(CENTER_IN_PARENT);
            }
            addView(customGuideView, params);
        }
        // A GuideView that has a picture can be shown only once. A second show re-adds a picture
        // that is still a child, and addView then throws IllegalStateException, even after hide.
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        // Does nothing when the overlay is not attached, so hide may be called more than once.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public static class Builder {
        /**
         * The builder creates its GuideView up front, so each setter writes straight into it and
         * build returns that same instance.
         */
        private final GuideView guide;

        private Builder(Context context) {
            guide = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            guide.targetView = target;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guide.customGuideView = view;
            return this;
        }

        public Builder setDirection(Direction direction) {
            return this;
        }

        public Builder setShape(MyShape shape) {
            return this;
        }

        public Builder setBgColor(int color) {
            guide.setBackgroundColor(color);
            return this;
        }

        public Builder setOnClickListener(final OnClickCallback callback) {
            // The whole overlay takes the click, so a tap anywhere reaches the callback unless a
            // child handles the click itself. The callback must not be null when a tap comes.
            guide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onClickedGuideView();
                }
            });
            return this;
        }

        public GuideView build() {
            return guide;
        }
    }
}
