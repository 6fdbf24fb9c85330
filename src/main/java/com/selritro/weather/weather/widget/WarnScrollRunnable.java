package com.selritro.weather.weather.widget;

import com.privovan.shunxin.weather.net.bean.WeatherBean;

/**
 * One frame of the warning ticker: banner 1 shows the current warning and banner 2 the next, both
 * move up by stepY until the next one is in place; then the index advances and the next move waits
 * three seconds. The list ends with its first warning again, so the loop wraps without a jump.
 */
final class WarnScrollRunnable implements Runnable {
    private final ScrollTextView view;

    WarnScrollRunnable(ScrollTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ScrollTextView v = view;
        if (v.list.size() < 2 || v.banner1Layout == null) return;
        if (!v.animating) {
            v.animating = true;
            v.position = 0;
            v.currentWarn = v.list.get(v.currentIndex);
            v.banner1Text.setText(text(v.currentWarn));
            v.banner2Text.setText(text(v.list.get(v.currentIndex + 1)));
        }
        v.position += Math.max(v.stepY, 1);
        v.banner1Layout.setTranslationY(-v.position);
        v.banner2Layout.setTranslationY(v.offsetY - v.position);
        if (v.position < v.offsetY) {
            v.handler.postDelayed(this, 16);
            return;
        }
        v.animating = false;
        v.currentIndex = (v.currentIndex + 1) % (v.list.size() - 1);
        v.currentWarn = v.list.get(v.currentIndex);
        v.banner1Text.setText(text(v.currentWarn));
        v.banner1Layout.setTranslationY(0);
        v.banner2Layout.setTranslationY(v.offsetY);
        v.handler.postDelayed(this, 3000);
    }

    private static String text(WeatherBean.Warns warn) {
        return warn.getType() + warn.getLevel() + "预警";
    }
}
