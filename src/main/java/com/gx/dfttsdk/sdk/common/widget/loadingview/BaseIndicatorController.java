package com.gx.dfttsdk.sdk.common.widget.loadingview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.nineoldandroids.a.a_2;

import java.util.List;

/**
 * Base for loading indicators drawn into a host view. setHostView must run before the size,
 * invalidate or draw helpers, because they dereference hostView.
 */
public abstract class BaseIndicatorController {

    private View hostView;
    private List<a_2> animators;

    public void setHostView(View view) {
        hostView = view;
    }

    public View getHostView() {
        return hostView;
    }

    public int getViewWidth() {
        return hostView.getWidth();
    }

    public int getViewHeight() {
        return hostView.getHeight();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public void postInvalidateView() {
        hostView.postInvalidate();
    }

    public void initAnimators() {
        animators = createAnimators();
    }

    public abstract List<a_2> createAnimators();

    public enum AnimStatus {
        START, END, CANCEL
    }

    /**
     * Does nothing until initAnimators has run. START acts only on animators whose f() is false;
     * END and CANCEL act only where it is true.
     */
    public void dispatchStatus(AnimStatus status) {

        if (animators != null) {
            for (int i = 0, size = animators.size(); i < size; i++) {
                a_2 animator = animators.get(i);
                boolean running = animator.f();
                switch (status) {
                    case START:
                        if (!running)
                            animator.a();
                        break;
                    case END:
                        if (running)
                            animator.c();
                        break;
                    case CANCEL:
                        if (running)
                            animator.b();
                        break;
                }

            }

        }

    }

}
