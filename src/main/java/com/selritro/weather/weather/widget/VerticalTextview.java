/*
 * A TextSwitcher that cycles through warning texts one line at a time, sliding each in from the
 * bottom and the previous one out at the top. Each line gets a colored icon chosen from its tag.
 * Callers set the text and tag lists, call setupViews to install the factory and animations, then
 * call setTextStillTime to create the handler. scrollNext shows the next item, and each step
 * reschedules itself after the given delay until a message with what 1 arrives or the view is
 * detached. The texts and tags lists are read at the same index, so tags must be at least as long
 * as texts.
 */
package com.selritro.weather.weather.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selritro.weather.R;
import com.selritro.weather.information.util.DensityUtils;

import java.util.ArrayList;

/**
 * 上下滚动切换的预警文字栏
 *
 */

public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private Context mContext;
    private ArrayList<String> texts = null;
    private ArrayList<String> tags = null;
    private int mScrollState;
    /**
     * -1 means nothing shown yet; after that it only grows, and every read wraps it by the list
     * size.
     */
    private int currentIndex = -1;
    private Handler handler;

    /**
     * Time of the last accepted scrollNext call, used to ignore calls within 500 ms of it.
     */
    private long lastTime = 0;
    private OnItemClickListener itemClickListener;

    private float textSize = 14;
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * context here.
     */
    private int paddingLeft = DensityUtils.dip2px(getContext(), 5);
    private int paddingTop = DensityUtils.dip2px(getContext(), 6);
    private int paddingRight = DensityUtils.dip2px(getContext(), 9);
    private int drawableSize = DensityUtils.dip2px(getContext(), 20);
    private int textColor = Color.WHITE;

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollState = 2;
        this.mContext = context;
        texts = new ArrayList<>();
    }

    public final void setTextStyle(float textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public VerticalTextview(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public final void setupViews() {
        // A ViewSwitcher holds at most two children, and setFactory adds two through makeView, so
        // old children are removed first. The text list should already be set, because makeView
        // returns a bare TextView when it is empty.
        removeAllViews();
        setFactory(this);
        setInAnimation(getContext(), R.anim.slide_in_bottom);
        setOutAnimation(getContext(), R.anim.slide_out_top);
    }

    public void setTextStillTime(final long time) {
        // Created on the calling thread's looper; the steps call setText and getCurrentView, so
        // this belongs on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (texts.size() > 0) {
                            // The first step moves -1 to 0, and later steps wrap; with 3 texts,
                            // indexes 3 and 4 show items 0 and 1. TextSwitcher.setText writes to
                            // the hidden child and switches to it, so getCurrentView then returns
                            // the view that got this text.
                            currentIndex++;
                            setText(texts.get(currentIndex % texts.size()));
                            TextView currentTextView = (TextView) VerticalTextview.this.getCurrentView();
                            currentTextView.setTag(tags.get(currentIndex % texts.size()));
                            setDrawable(currentTextView);
                        }
                        // Removing first keeps a single pending step, so extra sends never stack
                        // timers.
                        handler.removeMessages(0);
                        handler.sendEmptyMessageDelayed(0, time);
                        break;
                    case 1:
                        // Stops the cycle by dropping the pending step.
                        handler.removeMessages(0);
                        break;
                }
            }
        };
    }

    public void setTextList(ArrayList<String> list) {
        texts.clear();
        texts.addAll(list);
        // Resets the cycle so the next step shows the first item.
        currentIndex = -1;
    }

    public void setTagList(ArrayList<String> tags) {
        this.tags = tags;
    }

    public final void scrollNext() {
        // Calls within 500 ms of the last accepted call do nothing and do not move the timestamp:
        // calls at 0, 300 and 600 ms run the first and third.
        if (Math.abs(lastTime - System.currentTimeMillis()) > 500) {
            // A single text never scrolls, and nothing scrolls before setTextStillTime creates the
            // handler; the timestamp still updates.
            if (texts.size() > 1 && handler != null) {
                mScrollState = 3;
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
            }
            lastTime = System.currentTimeMillis();
        }
    }

    /**
     * Shared by both views the factory creates.
     */
    private FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

    @Override
    public View makeView() {
        TextView textView = new TextView(mContext);
        // Before any texts are set, the view comes back unstyled and without a click handler.
        if (texts.isEmpty()) {
            return textView;
        }
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(layoutParams);
        textView.setMaxLines(1);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingTop);
        textView.setTextColor(textColor);
        textView.setIncludeFontPadding(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setClickable(true);
        // setFactory calls this twice. The first call, with the index at -1, takes the else branch
        // and sets it to 0, so both views start with item 0.
        if (currentIndex >= 0 && currentIndex < texts.size()) {
            textView.setText(texts.get(currentIndex));
            textView.setTag(tags.get(currentIndex));
        } else {
            textView.setText(texts.get(0));
            textView.setTag(tags.get(0));
            currentIndex = 0;
        }
        setDrawable(textView);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                com.bytedance.applog.c.a_2.onClick(v);
                // Reports the index last stepped to, wrapped to the list size.
                if (itemClickListener != null && texts.size() > 0 && currentIndex != -1) {
                    itemClickListener.onItemClick(currentIndex % texts.size());
                }
            }
        });
        return textView;
    }


    private void setDrawable(TextView textView) {
        if (textView != null) {
            try {
                // The first match in the order blue, yellow, orange, red picks the icon; if
                // nothing matches, the view keeps any compound drawable it already had.
                String warn = textView.getTag().toString();
                Drawable drawable = null;
                if (warn.contains("蓝")) {
                    drawable = getContext().getResources().getDrawable(R.drawable.weather_warn_blue);
                } else if (warn.contains("黄")) {
                    drawable = getContext().getResources().getDrawable(R.drawable.weather_warn_yellow);
                } else if (warn.contains("橙")) {
                    drawable = getContext().getResources().getDrawable(R.drawable.weather_warn_orange);
                } else if (warn.contains("红")) {
                    drawable = getContext().getResources().getDrawable(R.drawable.weather_warn_red);
                }
                textView.setCompoundDrawablePadding(paddingLeft);
                if (drawable != null) {
                    // The bounds start at 1,1, so the icon draws drawableSize minus 1 pixel
                    // square.
                    drawable.setBounds(1, 1, drawableSize, drawableSize);
                    textView.setCompoundDrawables(drawable, null, null, null);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Drops the pending step so the handler stops touching this view; the cycle stays
            // stopped after reattaching until scrollNext is called again.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
