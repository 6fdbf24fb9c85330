/*
 * Display settings for a feed item, filled through ItemConfigBuilder and read through the getters.
 * The builder writes straight into the one config it owns and build returns that same object, so
 * setter calls made after build still change the config already handed out. The builder only sets
 * the tag, divider and margin fields; title size, colours, bold, line spacing and time style keep
 * their defaults.
 */
package com.gx.dfttsdk.sdk.news.common.newdisplay.config;

/**
 * How a feed item shows: its title (size in sp, colours, bold, line spacing), time, tags and
 * divider. Time style 0 hides the time.
 */
public class NewsItemConfig {
    private boolean tagShow = true;
    private boolean showDriver = true;
    private boolean boldTitle;
    private float titleMarginRight;
    private float tagMarginRight;
    private float titleTextSize = 17;
    private float titleLineSpacing;
    /**
     * Colours are ARGB ints with a full alpha byte. The selected colour is used for titles of
     * items already read.
     */
    private int titleColor = 0xFF222222;
    private int titleSelectedColor = 0xFF999999;
    /**
     * The default of 1 shows the time; 0 hides it.
     */
    private int timeStyle = 1;

    /**
     * Returns the same field as getTitleTextSize.
     */
    public float getTitleSize() {
        return titleTextSize;
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSelectedColor() {
        return titleSelectedColor;
    }

    public int getTimeStyle() {
        return timeStyle;
    }

    public boolean isShowTime() {
        return timeStyle != 0;
    }

    public boolean isBoldTitle() {
        return boldTitle;
    }

    public float getTitleLineSpacing() {
        return titleLineSpacing;
    }

    public static class ItemConfigBuilder {
        /**
         * Created with the builder, so every build call returns this single instance.
         */
        private final NewsItemConfig config = new NewsItemConfig();

        public ItemConfigBuilder setTagShow(boolean tagShow) {
            config.tagShow = tagShow;
            return this;
        }

        public ItemConfigBuilder setShowDriver(boolean showDriver) {
            config.showDriver = showDriver;
            return this;
        }

        public ItemConfigBuilder setTitleMarginRight(float titleMarginRight) {
            config.titleMarginRight = titleMarginRight;
            return this;
        }

        public ItemConfigBuilder setTagMarginRight(float tagMarginRight) {
            config.tagMarginRight = tagMarginRight;
            return this;
        }

        public NewsItemConfig build() {
            return config;
        }
    }
}
