// Stand-in for Pangle's content SDK dislike root view (closed, not served): a tap outside the
// content view tells its listener (the dialog then cancels). The interface keeps the SDK's name.
package com.bytedance.sdk.dp.core.view.dislike;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class DPDislikeDialogLinear extends LinearLayout {
    private View listenerView;
    private Iu4e28LLL listener;

    public DPDislikeDialogLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListenerView(View view) {
        listenerView = view;
    }

    public void setListener(Iu4e28LLL l) {
        listener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            Rect r = new Rect();
            if (listenerView == null || !listenerView.getGlobalVisibleRect(r) || !r.contains((int) event.getRawX(), (int) event.getRawY())) {
                listener.a();
            }
        }
        return true;
    }

    public interface Iu4e28LLL {
        void a();
    }
}
