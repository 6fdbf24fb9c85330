/*
 * Base for loading indicators drawn by a subclass onto a host view's canvas. The host view
 * supplies the size for drawing and the redraw request. Subclasses supply their animators through
 * createAnimators, which initAnimators stores. dispatchStatus then starts, ends or cancels each
 * stored animator, skipping any already in the wanted state.
 */
package com.gx.dfttsdk.sdk.common.widget.loadingview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.nineoldandroids.animation.Animator;

import java.util.List;

public abstract class BaseIndicatorController {

    /**
     * Must be set before the size or invalidate methods are called, since they dereference it.
     */
    private View hostView;
    private List<Animator> animators;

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

    /**
     * postInvalidate lets animator callbacks request a redraw from any thread.
     */
    public void postInvalidateView() {
        hostView.postInvalidate();
    }

    public void initAnimators() {
        animators = createAnimators();
    }

    public abstract List<Animator> createAnimators();

    public enum AnimStatus {
        START, END, CANCEL
    }

    public void dispatchStatus(AnimStatus status) {

        // Before initAnimators is called, the list is null and every status dispatch does nothing.
        if (animators != null) {
            for (int i = 0, size = animators.size(); i < size; i++) {
                Animator animator = animators.get(i);
                boolean running = animator.isRunning();
                switch (status) {
                    case START:
                        if (!running)
                            animator.start();
                        break;
                    case END:
                        if (running)
                            animator.end();
                        break;
                    case CANCEL:
                        if (running)
                            animator.cancel();
                        break;
                }

            }

        }

    }

}
