/*
 * Keeps a copy of the hourly entries. On each draw, it reads the chosen field of each entry as a
 * number and scales the values between the lowest and highest to the view's height. It joins the
 * points from left to right, writes each value above its point, and writes each entry's date along
 * the bottom. setData redraws; setSelectedIndex does not.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.oa.eastfirst.entity.CityWeatherDetailInfo;

import java.util.ArrayList;
import java.util.List;

/** The hourly chart: one of temperature (0), rain (1) or wind (2) per hour, as a line with its values. */
public class ZhengdianshikuangView extends View {
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<CityWeatherDetailInfo> data = new ArrayList<CityWeatherDetailInfo>();
    /**
     * 0 selects temperature, 1 selects rain amount, and any other value selects wind strength.
     */
    private int selectedIndex;

    public ZhengdianshikuangView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setColor(Color.WHITE);
        line.setStrokeWidth(3);
        text.setColor(Color.WHITE);
        text.setTextSize(28);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setData(Context context, List<CityWeatherDetailInfo> data) {
        // Copying the list means later changes to the caller's list leave the chart unchanged.
        this.data = new ArrayList<CityWeatherDetailInfo>(data);
        invalidate();
    }

    private float value(CityWeatherDetailInfo info) {
        String rawValue = selectedIndex == 0 ? info.getTemp() : selectedIndex == 1 ? info.getRainAmount() : info.getWind_strength();
        try {
            // Only digits, dots and minus signs are kept: "-3℃" becomes -3.0 and "12.5mm" becomes
            // 12.5. Null or text with no number falls into the catch and gives 0.
            return Float.parseFloat(rawValue.replaceAll("[^0-9.\\-]", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) return;
        // These starting values guarantee that the first entry sets both the minimum and the
        // maximum.
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (CityWeatherDetailInfo info : data) {
            min = Math.min(min, value(info));
            max = Math.max(max, value(info));
        }
        // Each entry gets an equal column, with 60px left clear at the top and bottom. With a
        // width of 720 and 24 entries, step is 30 and the points sit at x = 15, 45, ….
        float step = getWidth() / (float) data.size(), top = 60, bottom = getHeight() - 60;
        float lastX = 0, lastY = 0;
        for (int i = 0; i < data.size(); i++) {
            float hourValue = value(data.get(i));
            // The lowest value sits at the bottom and the highest at the top. With a min of 10 and
            // a max of 20, a value of 15 lands halfway. When all values are equal, the points sit
            // on the middle line, which avoids dividing by zero.
            float x = step * (i + 0.5f), y = max == min ? (top + bottom) / 2 : bottom - (hourValue - min) / (max - min) * (bottom - top);
            if (i > 0) canvas.drawLine(lastX, lastY, x, y, line);
            // The float is printed through String.valueOf, so 15 shows as "15.0".
            canvas.drawText(String.valueOf(hourValue), x, y - 12, text);
            canvas.drawText(String.valueOf(data.get(i).getDate()), x, getHeight() - 16, text);
            lastX = x;
            lastY = y;
        }
    }
}
