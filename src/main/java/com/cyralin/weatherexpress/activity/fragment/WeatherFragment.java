/*
 * Builds the weather tab's whole view in code. It is a frame holding a cropped background image,
 * an empty frame above it for effect views, and a vertical column of title views on top. The
 * ViewManager is made in onCreateView and kept in a public field, so it is null until the view
 * exists and callers reach the views only through it. The compact bar starts hidden while the
 * expanded title, header and extra view start visible.
 */
package com.cyralin.weatherexpress.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The weather tab around the city pages: the sky background and animation, and the title bar,
 * full or compact.
 */
public class WeatherFragment extends Fragment {
    public ViewManager viewManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Each run of onCreateView makes a new root and a new ViewManager in place of the previous
        // ones.
        viewManager = new ViewManager(root);
        return root;
    }

    public static class ViewManager {
        private final ImageView background;
        private final FrameLayout effectContainer;
        public final LinearLayout compactTitleBar;
        public final TextView expandedTitleBar;
        public final TextView expandedHeaderView;
        public final View expandedExtraView;
        private final ImageView compactIcon;
        private final TextView compactText;

        ViewManager(FrameLayout root) {
            background = new ImageView(root.getContext());
            background.setScaleType(ImageView.ScaleType.CENTER_CROP);
            effectContainer = new FrameLayout(root.getContext());
            // The order of addView sets the drawing order: effects draw over the background, and
            // the title column, added last, draws over both.
            root.addView(background, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            root.addView(effectContainer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            LinearLayout titles = new LinearLayout(root.getContext());
            titles.setOrientation(LinearLayout.VERTICAL);
            compactTitleBar = new LinearLayout(root.getContext());
            compactIcon = new ImageView(root.getContext());
            compactText = new TextView(root.getContext());
            // Raw ints in addView are pixels, not dp, so the icon's on-screen size varies with
            // screen density.
            compactTitleBar.addView(compactIcon, 48, 48);
            compactTitleBar.addView(compactText);
            // Hidden at first, so only the expanded title views show until a caller changes
            // visibility.
            compactTitleBar.setVisibility(View.GONE);
            expandedTitleBar = new TextView(root.getContext());
            expandedHeaderView = new TextView(root.getContext());
            expandedExtraView = new View(root.getContext());
            titles.addView(compactTitleBar);
            titles.addView(expandedTitleBar);
            titles.addView(expandedHeaderView);
            titles.addView(expandedExtraView);
            root.addView(titles);
        }

        public FrameLayout getEffectContainer() {
            return effectContainer;
        }

        public void updateWeatherBackground(int res) {
            background.setImageResource(res);
        }

        /** iconRes -1: no icon. */
        public void showCompactWeather(int iconRes, String temperature, String city) {
            // Clearing the drawable on -1 keeps the previous weather's icon from staying on
            // screen.
            if (iconRes != -1) {
                compactIcon.setImageResource(iconRes);
            } else {
                compactIcon.setImageDrawable(null);
            }
            // Example: city "北京" and temperature "25°" read "北京 25°".
            compactText.setText(city + " " + temperature);
        }
    }
}
