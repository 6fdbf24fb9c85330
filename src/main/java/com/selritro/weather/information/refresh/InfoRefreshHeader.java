/*
 * Draws the pull-to-refresh header as a centred lantern icon with a changing caption. When the
 * layout reports a new pull-down from idle, onStateChanged asks RefreshTextHelper to load its
 * texts. randomText then picks a caption not yet shown in the current cycle, which shownTexts
 * tracks across pulls. Returning to idle hides the header again. The remaining RefreshHeader
 * callbacks do nothing or return fixed values.
 */
package com.selritro.weather.information.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.selritro.weather.R;
import com.selritro.weather.information.util.RefreshTextHelper;

import java.util.HashSet;

public class InfoRefreshHeader extends LinearLayout implements RefreshHeader {
    private ImageView iconView;
    private TextView titleView;
    public InfoRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public InfoRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InfoRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here, so the layout, the view lookups and the icon load happen
     * once per instance, whichever constructor the inflater uses.
     */
    private void initView(Context context) {
        //居中
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.refresh_header_for_info, this);

        iconView = findViewById(R.id.srl_classics_icon);
        titleView = findViewById(R.id.srl_classics_title);

        // Glide puts the lantern drawable resource into the icon view.
        Glide.with(this).load(R.drawable.lantern).into(iconView);
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.bhS;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public final void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public final void b(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public final void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public final boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public final int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public final void a(RefreshLayout refreshLayout, int oldOffset, int offset) {
    }

    @Override
    public final void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    /**
     * Holds the captions already used in the current cycle. It lives as long as this header, so a
     * caption repeats only after every distinct text has been shown.
     */
    HashSet<String> shownTexts = new HashSet<>();

    /**
     * Picks a random entry from RefreshTextHelper.texts that has not been shown in this cycle,
     * records it, and returns it.
     */
    private String randomText() {
        String [] texts = RefreshTextHelper.texts;
        if (texts != null) {
            // Once every entry has been shown, the cycle restarts. With three texts A, B and C,
            // the pulls might show B, A, C. On the fourth pull the set holds 3, which equals the
            // length, so it is cleared and any of the three can appear.
            if (shownTexts.size() == texts.length) {
                shownTexts.clear();
            }
            // Tries random indexes until one lands on a text that is not in the set.
            while (true) {
                String t = texts[RefreshTextHelper.random.nextInt(texts.length)];
                if (!shownTexts.contains(t)) {
                    shownTexts.add(t);
                    return t;
                }
            }
        }
        // If texts is null, the caption is null.
        return null;
    }

    @Override
    public final void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        // Only the step from idle into a pull picks a new caption. While the user drags back and
        // forth within one gesture, the old state is not None, so the text stays fixed.
        if (oldState == RefreshState.None &&
                newState == RefreshState.PullDownToRefresh) {
            RefreshTextHelper.loadTexts(getContext());
            titleView.setText(randomText());
            setVisibility(VISIBLE);
        }
        else if (newState == RefreshState.None) {
            // INVISIBLE, unlike GONE, keeps the header's place in layout while it is hidden.
            setVisibility(INVISIBLE);
        }

    }

}
