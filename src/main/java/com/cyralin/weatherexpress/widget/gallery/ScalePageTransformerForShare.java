/*
 * Scales each page by its distance from the centre slot.
 */
package com.cyralin.weatherexpress.widget.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The centred card at full size, its neighbours shrunk to 85%.
 */
public class ScalePageTransformerForShare implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // Scale falls linearly with distance: position 0 gives 1.0, ±0.5 gives 0.925, and ±1 or
        // beyond stays at 0.85.
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.min(Math.abs(position), 1));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
