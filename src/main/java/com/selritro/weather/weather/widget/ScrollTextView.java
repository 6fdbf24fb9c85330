/*
 * A compound view for weather warnings. It inflates a layout with two banner rows, each with text,
 * an icon and a shaped background. It also holds the warnings to rotate through. setList copies
 * the warnings and, when there are two or more, appends the first one again at the end, so going
 * from the last warning back to the first reads as one more step forward.
 */
package com.selritro.weather.weather.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrivik.thirdlibrary.widget.shapview.ShapeView;
import com.selritro.weather.R;
import com.privovan.shunxin.weather.net.bean.WeatherBean;

import java.util.ArrayList;
import java.util.List;

public class ScrollTextView extends LinearLayout {
    boolean animating = false;
    int currentIndex;
    List<WeatherBean.Warns> list = new ArrayList<>();
    int position = 0;
    int startY;
    int endY;
    int stepY;

    int offsetY = 100;
    private boolean running = false;

    Handler handler;
    LinearLayout banner1Layout;
    LinearLayout banner2Layout;
    TextView banner1Text;
    TextView banner2Text;
    ImageView icon1;
    ImageView icon2;
    ShapeView bgShape1;
    ShapeView bgShape2;
    WeatherBean.Warns currentWarn;
    ShapeView.ShapeConfig onItemClickListener;
    Runnable scrollRunnable;


    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation and view lookups are wrapped, so a failure leaves the fields null instead of
        // throwing out of the constructor.
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.widget_weather_warns, this);
            banner1Layout = view.findViewById(R.id.ll_banner1);
            banner2Layout = view.findViewById(R.id.ll_banner2);
            banner1Text = view.findViewById(R.id.banner_tv1);
            icon1 = view.findViewById(R.id.icon_warms);
            icon2 = view.findViewById(R.id.icon_warms2);
            banner2Text = view.findViewById(R.id.banner_tv2);
            bgShape1 = view.findViewById(R.id.bg_color);
            bgShape2 = view.findViewById(R.id.bg_color2);
            // Bound to the looper of the thread running the constructor.
            handler = new Handler();
            scrollRunnable = new WarnScrollRunnable(this);
        } catch (Exception e) {
        }
    }

    public void setList(List<WeatherBean.Warns> warns) {
        // Replaces earlier contents: [A, B] becomes [A, B, A], while [A] and an empty list are
        // kept as they are.
        list.clear();
        list.addAll(warns);
        if (list.size() > 1)
            list.add(list.get(0));
    }

    public ScrollTextView(Context context) {
        // Both shorter constructors end in the three-argument one with defStyleAttr 0.
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns the live list, including the appended copy of the first warning.
     */
    public List<WeatherBean.Warns> getList() {
        return list;
    }
}
