/*
 * Base LinearLayout for the feed item views. setNewsData hands its news and options straight to
 * bindData, and refreshLayout runs the no-argument bindData; both are empty here and hold no news,
 * so each subclass draws its own parts by overriding them and calling the helpers below. Each
 * helper reads one field of a News and sets text, visibility or text style on a view the caller
 * passes in. None of them keeps state, so a recycled item view is fully redrawn by calling them
 * again.
 */
package com.gx.dfttsdk.sdk.news.common.newdisplay.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gx.dfttsdk.sdk.news.bean.News;
import com.gx.dfttsdk.sdk.news.common.image.DisplayOptions;
import com.gx.dfttsdk.sdk.news.common.newdisplay.config.NewsItemConfig;
import com.gx.dfttsdk.sdk.news.common.util.NewsTimeFormat;
import com.gx.dfttsdk.sdk.news.global.DFTTSdkNewsConfig;

import org.apache.commons.lang3.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * Base of the feed item views: they take their config and news (setItemConfig, setNewsData) and
 * draw them in bindData, which refreshLayout runs; the show and bind helpers fill their parts.
 */
public class NewsLayoutWrapper extends LinearLayout {
    /**
     * The constructor's context, protected so subclasses can reach it.
     */
    protected Context context;

    public NewsLayoutWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /** Hooks of the item views. */
    public void setItemConfig(NewsItemConfig itemConfig) {
    }

    /**
     * Nothing is stored here, so a later refreshLayout cannot redraw this news unless a subclass
     * keeps it itself.
     */
    public void setNewsData(News news, DisplayOptions displayOptions) {
        bindData(news, displayOptions);
    }

    public void bindData(News news, DisplayOptions displayOptions) {
    }

    public void bindData() {
    }

    public void refreshLayout() {
        bindData();
    }

    protected String getDspPicUrl(News news) {
        return news.getDspPicUrl();
    }

    /**
     * Null options fall back to a fresh default RequestOptions, so callers may pass none.
     */
    protected void loadImage(Context context, String url, ImageView view, DisplayOptions options) {
        Glide.with(context).load(url).apply(options == null ? new RequestOptions() : options).into(view);
    }

    protected void applyTitleStyle(TextView view, float size, int color, int selectedColor) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        // A ColorStateList uses the first state set that matches. A selected view matches
        // {state_selected} and takes selectedColor; the empty set matches every other view, which
        // takes color. showTitle sets selected from isRead, so read titles take the selected
        // colour.
        view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selectedColor, color}));
    }

    /**
     * The size is in sp. lineSpacing is extra pixels added to each line, and the multiplier of 1
     * keeps the font's normal line height.
     */
    protected void setTitleStyle(TextView view, boolean bold, float size, float lineSpacing) {
        view.getPaint().setFakeBoldText(bold);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setLineSpacing(lineSpacing, 1);
    }

    /**
     * Any time style other than 0 shows the time. For example, the default 1 from NewsItemConfig
     * shows it and 0 hides it.
     */
    protected void applyTimeStyle(int timeStyle, TextView view, News news) {
        bindTime(timeStyle != 0, view, news);
    }

    protected void bindTime(boolean show, TextView view, News news) {
        view.setVisibility(show ? VISIBLE : GONE);
        // Text is only written when the time is shown, so a hidden view keeps whatever text it had
        // before.
        if (show) view.setText(NewsTimeFormat.formatFriendly(NewsTimeFormat.parseTime(news.getPublishTime())));
    }

    protected void showTitle(TextView view, News news) {
        view.setText(news.getTopic());
        view.setSelected(news.isRead());
    }

    protected void bindTitle(TextView view, News news) {
        showTitle(view, news);
    }

    protected void applySourceStyle(TextView view, News news) {
        // Only the visibility is set here; the source text itself is never written.
        view.setVisibility(StringUtils.isEmpty(news.getSource()) ? GONE : VISIBLE);
    }

    protected void bindSource(TextView view, News news) {
        applySourceStyle(view, news);
    }

    /** The read count shows from the SDK's threshold on. */
    protected void showReadNum(TextView view, News news) {
        // The view hides below the threshold. With a threshold of 1000, a read count of 999 is
        // hidden and 1000 is shown. The text is set in both cases.
        view.setVisibility(news.getReadNum() >= DFTTSdkNewsConfig.getInstance().getShowItemNewsReadNumThreshold() ? VISIBLE : GONE);
        view.setText(news.getReadNum() + "阅读");
    }

    protected void bindReadNum(TextView view, News news) {
        showReadNum(view, news);
    }

    protected void showRevNum(TextView view, News news) {
        String count = news.getCommentNum();
        // The view hides for a null, empty or "0" count. The text is still written either way.
        view.setVisibility(StringUtils.isEmpty(count) || "0".equals(count) ? GONE : VISIBLE);
        view.setText(count + "评论");
    }

    protected void bindDuration(TextView view, int seconds) {
        // Seconds split into minutes and seconds: 125 gives "02:05". Minutes are not wrapped into
        // hours, so 3725 gives "62:05". Locale.US keeps the digits ASCII.
        view.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    protected void showTags(Context context, News news, LinearLayout layout) {
        // Old tag views are cleared first so that rebinding a reused layout does not pile new tags
        // onto the previous item's tags.
        layout.removeAllViews();
        List<String> tags = news.getTags();
        // Null or empty tags hide the layout. An empty list then simply adds nothing in the loop.
        layout.setVisibility(tags == null || tags.isEmpty() ? GONE : VISIBLE);
        if (tags == null) return;
        for (String tag : tags) {
            TextView view = new TextView(context);
            view.setText(tag);
            layout.addView(view);
        }
    }

    protected void bindTags(Context context, News news, LinearLayout layout) {
        showTags(context, news, layout);
    }
}
