/*
 * Row holders for a news list: each inflates one row layout, finds the custom widget inside it,
 * and then forwards calls to that widget. The seven DisplayItem holders follow one order.
 * createView must run first because it sets the widget field. bind then builds a fresh
 * NewsItemConfig from the tag, margin and divider arguments and gives it to the widget before the
 * News and image options. recycle and onRecycle refresh or rebind the widget. The search-keyword
 * and tips holders are plain classes with their own bind signatures, and TipsItemHolder renders
 * elapsed time itself.
 */
package com.gx.dfttsdk.sdk.news.common.newdisplay.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gx.dfttsdk.news.core_framework.utils.DateUtils;
import com.gx.dfttsdk.news.core_framework.utils.NullCheckUtils;
import com.gx.dfttsdk.sdk.news.R;
import com.gx.dfttsdk.sdk.news.bean.News;
import com.gx.dfttsdk.sdk.news.common.image.DisplayOptions;
import com.gx.dfttsdk.sdk.news.common.format.TimeFormatter;
import com.gx.dfttsdk.sdk.news.common.base.item.DisplayItem;
import com.gx.dfttsdk.sdk.news.common.base.listener.ActionListener;
import com.gx.dfttsdk.sdk.news.common.newdisplay.config.NewsItemConfig;
import com.gx.dfttsdk.sdk.news.common.newdisplay.base.NewsItemDisplayBase;
import com.gx.dfttsdk.sdk.news.common.newdisplay.widget.ImageBigLayout;
import com.gx.dfttsdk.sdk.news.common.newdisplay.widget.ImageNoLayout;
import com.gx.dfttsdk.sdk.news.common.newdisplay.widget.ImageOneLayout;
import com.gx.dfttsdk.sdk.news.common.newdisplay.widget.ImageThreeLayout;
import com.gx.dfttsdk.sdk.news.common.newdisplay.widget.NewsGalleryLayout;
import com.gx.dfttsdk.sdk.news.common.newdisplay.widget.NewsVideoBigLayout;
import com.gx.dfttsdk.sdk.news.common.newdisplay.widget.NewsVideoSmallLayout;
import com.gx.dfttsdk.sdk.news.common.newdisplay.widget.SearchKeyWordTipsLayout;

/**
 * Description ：  新Item展现样式
 */

public class NewsItemDisplay extends NewsItemDisplayBase {


    //无图样式
    public static class NoImageItemHolder implements DisplayItem<News>{

        /**
         * Rebuilt on every bind, so it only holds the settings of the most recent bind; unlike the
         * config fields of the other holders it is package-private.
         */
        NewsItemConfig itemConfig;
        private View itemView;


        private ImageNoLayout imageLayout;

        public View createView(Context context, ViewGroup parent) {
            // attachToRoot is false: parent only supplies the layout params, and attaching the row
            // is left to whoever called createView.
            itemView = LayoutInflater.from(context).inflate(R.layout.shdsn_item_news_img_no,parent,false);
            // Stored so bind, recycle and setDriverLineVisible can reach the widget; until
            // createView runs it is null, and those methods then do nothing because of their null
            // checks.
            imageLayout = itemView.findViewById(R.id.dftt_lay_image_no);
            return itemView;
        }

        public void bind(News news, boolean isTagShow, float titleMarginRight, float tagMarginRight,boolean showDiver) {

            // The config is handed to the widget before setNewsData, so the data pass sees this
            // item's tag visibility, margins and divider flag rather than those of the item the
            // recycled row showed before.
            itemConfig = new NewsItemConfig.ItemConfigBuilder()
                    .setTagShow(isTagShow)
                    .setTitleMarginRight(titleMarginRight)
                    .setShowDriver(showDiver)
                    .setTagMarginRight(tagMarginRight)
                    .build();

            if (!NullCheckUtils.isNull(imageLayout)){
                imageLayout.setItemConfig(itemConfig);
                // This holder's bind takes no DisplayOptions, so the widget always receives null
                // for its image options.
                imageLayout.setNewsData(news,null);
            }
        }

        public void recycle() {
            if (!NullCheckUtils.isNull(imageLayout)){
                imageLayout.refreshLayout();
            }
        }

        /**
         * Lets the list switch the divider line after bind, separately from the showDiver value
         * passed into the config.
         */
        public void setDriverLineVisible(boolean vis) {
            if (!NullCheckUtils.isNull(imageLayout)){
                imageLayout.setDriverLineShow(vis);
            }
        }

        /**
         * Receives the position, id and item but uses none of them; it does the same refresh as
         * recycle.
         */
        @Override
        public void onRecycle(int position, long id, News news) {
            if (!NullCheckUtils.isNull(imageLayout)){
                imageLayout.refreshLayout();
            }
        }
    }

    /**
     * 单图样式
     */
    public static class OneImageItemHolder implements DisplayItem<News>{

        private View itemView;

        private ImageOneLayout imageLayout;

        private NewsItemConfig itemConfig;

        public View createView(Context context, ViewGroup parent) {
            itemView = LayoutInflater.from(context).inflate(R.layout.shdsn_item_news_img_one,parent,false);
            imageLayout = itemView.findViewById(R.id.img_one_layout);
            return itemView;
        }

        public void bind(News news, boolean isTagShow, float titleMarginRight, float tagMarginRight, boolean showDiver, DisplayOptions displayOptions) {
            itemConfig =new NewsItemConfig.ItemConfigBuilder()
                    .setTagShow(isTagShow)
                    .setTitleMarginRight(titleMarginRight)
                    .setShowDriver(showDiver)
                    .setTagMarginRight(tagMarginRight)
                    .build();
            // If createView has not run yet, the whole bind is skipped and the row stays
            // unchanged.
            if (!NullCheckUtils.isNull(imageLayout)){
                imageLayout.setItemConfig(itemConfig);
                imageLayout.setNewsData(news,displayOptions);
            }
        }

        public void recycle() {
            if (!NullCheckUtils.isNull(imageLayout)){
                imageLayout.refreshLayout();
            }
        }

        public void setDriverLineVisible(boolean vis) {
            if (!NullCheckUtils.isNull(imageLayout)){
                imageLayout.setDriverLineShow(vis);
            }
        }

        @Override
        public void onRecycle(int position, long id, News news) {
            // Unlike the other holders, recycling a one-image row first marks its News as read, so
            // the refresh that follows sees the updated flag; news is dereferenced before any
            // check, so it must not be null here.
            news.setRead(true);
            if (!NullCheckUtils.isNull(imageLayout)){
                imageLayout.refreshLayout();
            }
        }
    }


    /**
     * 三图样式
     */
    public static class ThreeImageItemHolder implements DisplayItem<News>{

        private View itemView;

        private ImageThreeLayout imageLayout;

        private NewsItemConfig itemConfig;

        public View createView(Context context, ViewGroup parent) {
            itemView = LayoutInflater.from(context).inflate(R.layout.shdsn_item_news_img_three,parent,false);
            imageLayout = itemView.findViewById(R.id.dftt_news_item_lay_img_three);
            return itemView;
        }

        /**
         * Same config flow as the one-image holder, with displayOptions passed through unchanged
         * to the three-image widget.
         */
        public void bind(News news, boolean isTagShow,float titleMarginRight,float tagMarginRight,boolean showDriver, DisplayOptions displayOptions) {
            itemConfig = new NewsItemConfig.ItemConfigBuilder()
                    .setTagShow(isTagShow)
                    .setTitleMarginRight(titleMarginRight)
                    .setShowDriver(showDriver)
                    .setTagMarginRight(tagMarginRight)
                    .build();
            if (!NullCheckUtils.isNull(imageLayout)){
                imageLayout.setItemConfig(itemConfig);
                imageLayout.setNewsData(news,displayOptions);
            }

        }

        public void recycle() {
            if (!NullCheckUtils.isNull(imageLayout)){
                imageLayout.refreshLayout();
            }
        }

        public void setDriverLineVisible(boolean vis) {
            if (!NullCheckUtils.isNull(imageLayout)){
                imageLayout.setDriverLineShow(vis);
            }
        }

        @Override
        public void onRecycle(int position, long id, News news) {
            imageLayout.refreshLayout();
        }
    }

    /**
     * 大图
     */
    public static class BigImageItemHolder implements DisplayItem<News>{

        private View itemView;
        private ImageBigLayout imageLayout;

        private NewsItemConfig itemConfig;

        public View createView(Context context, ViewGroup parent) {
            itemView = LayoutInflater.from(context).inflate(R.layout.shdsn_item_news_bigimg,parent,false);
            imageLayout = itemView.findViewById(R.id.dftt_news_item_img_big);
            return itemView;
        }

        public void bind(News news, boolean isTagShow,float titleMarginRight,float tagMarginRight,boolean showDriver, DisplayOptions displayOptions) {

            itemConfig = new NewsItemConfig.ItemConfigBuilder()
                    .setTagShow(isTagShow)
                    .setTitleMarginRight(titleMarginRight)
                    .setShowDriver(showDriver)
                    .setTagMarginRight(tagMarginRight)
                    .build();
            imageLayout.setItemConfig(itemConfig);
            imageLayout.setNewsData(news,displayOptions);
        }

        /**
         * The big-image widget is driven through bindData, which both recycle and onRecycle call
         * in place of the refreshLayout used by the other holders; it takes no arguments, so no
         * new News reaches the widget here.
         */
        public void recycle() {
            if (!NullCheckUtils.isNull(imageLayout)){
                imageLayout.bindData();
            }
        }

        public void setDriverLineVisible(boolean vis) {
            if (!NullCheckUtils.isNull(imageLayout)){
                imageLayout.setDriverLineShow(vis);
            }
        }

        @Override
        public void onRecycle(int position, long id, News news) {
            if (!NullCheckUtils.isNull(imageLayout)){
                imageLayout.bindData();
            }
        }
    }

    /**
     * gallery多图
     */
    public static class GalleryItemHolder implements DisplayItem<News>{
        private View itemView;

        private NewsItemConfig itemConfig;

        /**
         * Found by id in the inflated gallery row; bind, recycle, setDriverLineVisible and
         * onRecycle all null-check it before use.
         */
        private NewsGalleryLayout galleryLayout;

        public View createView(Context context, ViewGroup parent) {
            itemView = LayoutInflater.from(context).inflate(R.layout.shdsn_item_news_gallery,parent,false);
            galleryLayout = itemView.findViewById(R.id.dftt_news_item_gallery);
            return itemView;
        }

        public void bind(News news, boolean isTagShow,float titleMarginRight,float tagMarginRight,boolean showDriver, DisplayOptions displayOptions) {
            itemConfig = new NewsItemConfig.ItemConfigBuilder()
                    .setTagShow(isTagShow)
                    .setTitleMarginRight(titleMarginRight)
                    .setShowDriver(showDriver)
                    .setTagMarginRight(tagMarginRight)
                    .build();
            if (!NullCheckUtils.isNull(galleryLayout)){
                galleryLayout.setItemConfig(itemConfig);
                galleryLayout.setNewsData(news,displayOptions);
            }
        }

        /**
         * A refresh only: the gallery widget is given no new data or config here, so it keeps what
         * the last bind set.
         */
        public void recycle() {
            if (!NullCheckUtils.isNull(galleryLayout)){
                galleryLayout.refreshLayout();
            }
        }

        public void setDriverLineVisible(boolean vis) {
            if (!NullCheckUtils.isNull(galleryLayout)){
                galleryLayout.setDriverLineShow(vis);
            }
        }

        @Override
        public void onRecycle(int position, long id, News news) {
            if (!NullCheckUtils.isNull(galleryLayout)){
                galleryLayout.refreshLayout();
            }
        }
    }

    //大图视频布局
    public static class VideoBigItemHolder implements DisplayItem<News>{

        private View itemView;

        private NewsVideoBigLayout videoLayout;

        public View createView(Context context, ViewGroup parent) {
            itemView = LayoutInflater.from(context).inflate(R.layout.shdsn_item_news_video_big,parent,false);
            videoLayout = itemView.findViewById(R.id.dftt_lay_news_video_big);
            return itemView;
        }

        public void bind(News news, boolean isTagShow, float titleMarginRight, float tagMarginRight, boolean showDiver, DisplayOptions displayOptions) {
            // The config is a local here rather than a field because nothing after bind reads it;
            // the same four values are set as in the image holders, only in another order.
            NewsItemConfig itemConfig = new NewsItemConfig.ItemConfigBuilder()
                    .setTagMarginRight(tagMarginRight)
                    .setShowDriver(showDiver)
                    .setTitleMarginRight(titleMarginRight)
                    .setTagShow(isTagShow)
                    .build();
            if (!NullCheckUtils.isNull(videoLayout)){
                videoLayout.setItemConfig(itemConfig);
                videoLayout.setNewsData(news,displayOptions);
            }
        }

        public void recycle() {
            if (!NullCheckUtils.isNull(videoLayout)){
                videoLayout.refreshLayout();
            }
        }

        public void setDriverLineVisible(boolean vis) {
            if (!NullCheckUtils.isNull(videoLayout)){
                videoLayout.setDriverLineShow(vis);
            }
        }

        @Override
        public void onRecycle(int position, long id, News news) {
            if (!NullCheckUtils.isNull(videoLayout)){
                videoLayout.refreshLayout();
            }
        }
    }

    /**
     * 小图视频布局
     */
    public static class VideoSmallItemHolder implements DisplayItem<News>{

        private View itemView;

        private NewsVideoSmallLayout videoLayout;

        public View createView(Context context, ViewGroup parent) {
            itemView = LayoutInflater.from(context).inflate(R.layout.shdsn_item_news_video_small_new,parent,false);
            videoLayout = itemView.findViewById(R.id.dftt_lay_video_small);
            return itemView;
        }

        /**
         * Identical to the big-video bind apart from the widget type; the config is again local
         * and not kept by the holder.
         */
        public void bind(News news, boolean isTagShow, float titleMarginRight, float tagMarginRight, boolean showDiver, DisplayOptions displayOptions) {
            NewsItemConfig itemConfig = new NewsItemConfig.ItemConfigBuilder()
                    .setTagMarginRight(tagMarginRight)
                    .setShowDriver(showDiver)
                    .setTitleMarginRight(titleMarginRight)
                    .setTagShow(isTagShow)
                    .build();
            if (!NullCheckUtils.isNull(videoLayout)){
                videoLayout.setItemConfig(itemConfig);
                videoLayout.setNewsData(news,displayOptions);
            }
        }

        public void recycle() {
            if (!NullCheckUtils.isNull(videoLayout)){
                videoLayout.refreshLayout();
            }
        }

        public void setDriverLineVisible(boolean vis) {
            if (!NullCheckUtils.isNull(videoLayout)){
                videoLayout.setDriverLineShow(vis);
            }
        }

        @Override
        public void onRecycle(int position, long id, News news) {
            if (!NullCheckUtils.isNull(videoLayout)){
                videoLayout.refreshLayout();
            }
        }
    }

    /**
     * Not a DisplayItem: it has no recycle or divider hooks, and its bind takes the row position
     * and a listener instead of layout settings.
     */
    public static class SearchKeywordItemHolder {
        private View itemView;
        private SearchKeyWordTipsLayout keywordLayout;

        public View createView(Context context, ViewGroup parent) {
            itemView = LayoutInflater.from(context).inflate(R.layout.shdsn_item_news_search_keyword_tips, parent, false);
            keywordLayout = (SearchKeyWordTipsLayout) itemView.findViewById(R.id.dftt_lay_search_key_world_tips);
            return itemView;
        }

        /**
         * Passes the item, its position and the listener straight to the widget, whose actions are
         * typed by NewsItemDisplayEnum; if createView has not run, the call is skipped.
         */
        public void bind(News news, int position, ActionListener<NewsItemDisplayEnum> actionListener) {
            if (!NullCheckUtils.isNull(keywordLayout)) {
                keywordLayout.bindData(news, position, actionListener);
            }
        }
    }

    /**
     * tips 条目，显示上次看到这儿的时间，十分钟内显示“刚刚”
     */
    public static class TipsItemHolder {
        /**
         * Set by findViews during createView; bind uses it without a null check, so createView
         * must come before bind.
         */
        TextView textView;
        private View itemView;

        /**
         * Starts from "刚刚" and only swaps in a formatted time when the item was shown more than
         * ten minutes ago.
         */
        public void bind(News news) {
            String timeText = "刚刚";
            // Milliseconds since the item's show time as parsed by DateUtils; a show time in the
            // future gives a negative value and therefore also keeps "刚刚".
            long elapsed = System.currentTimeMillis() - DateUtils.parseDate(news.getShowTime()).getTime();
            // 600000 ms is ten minutes and the test is strict: shown 5 minutes ago gives 300000
            // and keeps "刚刚", exactly 600000 still keeps "刚刚", and 15 minutes ago gives 900000 and
            // switches to TimeFormatter's text for the raw show time.
            if (elapsed > 600000L) {
                timeText = TimeFormatter.formatTime(news.getShowTime());
            }
            // The suffix is appended to either form, so a recent item reads "刚刚看到这儿".
            this.textView.setText(timeText + "看到这儿");
        }

        public View createView(Context context, ViewGroup parent) {
            this.itemView = LayoutInflater.from(context).inflate(R.layout.shdsn_item_news_tips, parent, false);
            findViews();
            return itemView;
        }

        /**
         * Runs right after inflation inside createView, so textView is set before the view is
         * returned and before any bind.
         */
        private void findViews() {
            textView = itemView.findViewById(R.id.tv_dftt_tips);
        }


    }

    /**
     * Action kinds carried by the ActionListener that SearchKeywordItemHolder.bind hands to its
     * keyword widget.
     */
    public enum NewsItemDisplayEnum {
        NID_SEARCH_RESULT_KEYWORD_SUBSCRIBE,
        NID_ACTIVITY_NEWS_DETAILS
    }

}
