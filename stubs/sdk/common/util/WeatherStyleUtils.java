// Stand-in for the keep-alive SDK's weather styles (closed, not served): the icons, AQI levels and
// colours of the app's notification helper.
package sdk.common.util;

import android.graphics.Color;

import weatherapp.business.module.push.notification.WeatherIconHelper;

public final class WeatherStyleUtils {
    private WeatherStyleUtils() {
    }

    public static int getWeatherIconRes(String code) {
        return WeatherIconHelper.INSTANCE.getWeatherIcon(code);
    }

    public static String getQualityLevel(String aqi) {
        return WeatherIconHelper.INSTANCE.getAqiLevel(aqi);
    }

    /** [icon, text colour] of a quality level. */
    public static int[] getQualityLevelStyle(String level) {
        int[] colors = WeatherIconHelper.INSTANCE.getAqiColors(level);
        return new int[]{colors[2], colors[1]};
    }

    public static int parseQualityColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }
}
