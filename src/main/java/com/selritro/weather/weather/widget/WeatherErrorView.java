/*
 * Shows a small icon-and-text status strip for a weather refresh: a failed refresh, a location
 * failure, or a success message that hides itself. Callers pick the state with setType, which
 * refreshes the two child views built in init and makes the strip visible. A success state
 * schedules hideRunnable to fade and hide the strip. Tapping the strip opens the matching system
 * settings screen for the two failure states, then reports the current type to an optional
 * OnErrorClickListener.
 */
package com.selritro.weather.weather.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.c.a_2;
import com.selritro.weather.R;
import com.selritro.weather.information.util.DensityUtils;

public class WeatherErrorView extends LinearLayout implements View.OnClickListener {
    /**
     * Field initializers run after the superclass constructor and before init(), so getContext()
     * is already set here and the size is ready when init lays out the icon.
     */
    private int iconSize = DensityUtils.dip2px(getContext(), 14);
    private int errorIcon = R.mipmap.weather_icon_error, successIcon = R.mipmap.weather_icon_refresh_success;
    private final String errorText = "数据刷新失败，请检查网络 >", locationText = "无法定位，点我开启位置权限 >";
    private int errorTextColor = Color.parseColor("#EC4D50"), successTextColor = Color.parseColor("#80ffffff");
    private String successText = "更新成功";
    private OnErrorClickListener errorClickListener;
    /**
     * -1 means no state has been chosen; updateViewState has no branch for it, so the children
     * keep whatever they last showed.
     */
    private int type = -1;
    private ImageView iconView;
    private TextView textView;

    public WeatherErrorView(Context context) {
        super(context);
        init();
    }

    public WeatherErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeatherErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        iconView = new ImageView(getContext());
        iconView.setLayoutParams(new LayoutParams(iconSize, iconSize));
        addView(iconView);

        textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = (DensityUtils.dip2px(getContext(), 5));
        textView.setLayoutParams(textParams);
        textView.setIncludeFontPadding(false);

        // Type is still -1 here, so this call sets nothing; the strip starts GONE until setType
        // shows it.
        updateViewState();
        addView(textView);

        // Passes this as a View.OnClickListener, so it binds to the View method, not to the
        // OnErrorClickListener overload below.
        setOnClickListener(this);
        setVisibility(GONE);
    }

    private void updateViewState() {
        switch (type) {
            case 1:
                iconView.setBackgroundResource(errorIcon);
                textView.setTextColor(errorTextColor);
                textView.setText(errorText);
                break;
            case 2:
                iconView.setBackgroundResource(errorIcon);
                textView.setTextColor(errorTextColor);
                textView.setText(locationText);
                break;
            case 3:
                iconView.setBackgroundResource(successIcon);
                textView.setTextColor(successTextColor);
                textView.setText(successText);
                break;
        }
    }

    public void setType(int type) {
        // Calls made before the view is attached to a window are dropped, not queued, and the type
        // stays as it was.
        if (getWindowToken() == null)
            return;
        // Any other value is ignored; -1 is accepted and makes the strip visible without changing
        // its icon or text.
        if (type == 1 || type == 2 || type == -1 || type == 3) {
            this.type = type;
            updateViewState();
            setVisibility(VISIBLE);
            if (type == 3) {
                // The success message hides itself 1300 ms later.
                postDelayed(hideRunnable, 1300);
            }
        }
    }


    Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
                if (WeatherErrorView.this != null) {
                    // Fades from fully opaque to transparent over 200 ms, then marks the view
                    // GONE.
                    final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(200);
                    startAnimation(alphaAnimation);
                    setVisibility(View.GONE);
                }
        }
    };

    /**
     * This overload only stores the callback used in onClick; it does not replace the View click
     * listener set in init.
     */
    public void setOnClickListener(OnErrorClickListener errorClickListener) {
        this.errorClickListener = errorClickListener;
    }

    @Override
    public void onClick(View v) {
        a_2.onClick(v);
        // Only the two failure states open a settings screen; success and -1 start nothing.
        switch (type) {
            case 1:
                getContext().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            case 2:
                getContext().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
        }
        // The callback receives every type, including 3 and -1, after any settings screen has been
        // launched.
        if (this.errorClickListener != null) {
            this.errorClickListener.onErrorClick(type);
        }
    }

    interface OnErrorClickListener {
        void onErrorClick(int type);
    }
}
