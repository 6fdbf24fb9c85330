// Stand-in for Pangle's content SDK dislike positioner (closed, not served): puts the content box
// under the anchor when it fits there, else above it, and shows the matching arrow.
package sdk.internal.core.ui.view.dialog.dislike;

import android.content.Context;
import android.view.View;

public final class DislikePositioner {
    private static final DislikePositioner INSTANCE = new DislikePositioner();

    public static DislikePositioner getInstance() {
        return INSTANCE;
    }

    public void updatePosition(Context context, DislikeDialog dialog, View anchor, boolean rightAligned, int height) {
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int screen = context.getResources().getDisplayMetrics().heightPixels;
        int top = loc[1];
        int bottom = top + anchor.getHeight();
        boolean above = screen - bottom < height && top > screen - bottom;
        State state = dialog.getDislikeState();
        state.lastPollTime = above;
        state.lastKeyguardState = above ? top >= height : screen - bottom >= height;
        state.positionY = above ? Math.max(0, top - height) : bottom;
        dialog.setArrowsVisible(!above);
    }

    public static class State {
        /** The box sits above the anchor. */
        public boolean lastPollTime;
        /** The box fits beside the anchor, with its arrow. */
        public boolean lastKeyguardState;
        public int positionY;
    }
}
