/*
 * Holds typed references to the seventeen child views of the layout_weather_rain_snow_forecast
 * layout, among them a Lottie animation view, a RainForecastChartView and a ShapeView, plus its
 * RelativeLayout root. Either inflate overload inflates the layout, optionally attaches it to a
 * parent and calls bind. bind resolves each child by id in a fixed order and builds the binding
 * through the private constructor only when all are found. The first missing id ends the lookups
 * and is thrown as a NullPointerException carrying that id's resource name.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.melrivik.thirdlibrary.widget.shapview.ShapeView;
import com.privovan.shunxin.R;
import app.ui.weather.widget.view.LunarTextView;
import com.privovan.shunxin.weather.widget.chart.RainForecastChartView;

public final class LayoutWeatherRainSnowForecastBinding implements ViewBinding {
  /**
   * The view bind received, cast to RelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView animRainLottie;

  @NonNull
  public final ImageView bgWeather;

  @NonNull
  public final RainForecastChartView chart;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout exLayout;

  @NonNull
  public final ConstraintLayout frame;

  @NonNull
  public final FrameLayout frameChart;

  @NonNull
  public final ImageView iconLocation;

  @NonNull
  public final TextView iconTitle;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView iconWeather;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvLocation;

  /**
   * Declared as ShapeView, so the view with id tv_rain_des in the layout must be a ShapeView or a
   * subclass of it.
   */
  @NonNull
  public final ShapeView tvRainDes;

  @NonNull
  public final LunarTextView tvTemp;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWeather;

  private LayoutWeatherRainSnowForecastBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView animRainLottie, @NonNull ImageView bgWeather,
      @NonNull RainForecastChartView chart, @NonNull ImageView close,
      @NonNull LinearLayout exLayout, @NonNull ConstraintLayout frame,
      @NonNull FrameLayout frameChart, @NonNull ImageView iconLocation,
      @NonNull TextView iconTitle, @NonNull ImageView iconView, @NonNull ImageView iconWeather,
      @NonNull TextView title, @NonNull TextView tvLocation, @NonNull ShapeView tvRainDes,
      @NonNull LunarTextView tvTemp, @NonNull TextView tvTime, @NonNull TextView tvWeather) {
    this.rootView = rootView;
    this.animRainLottie = animRainLottie;
    this.bgWeather = bgWeather;
    this.chart = chart;
    this.close = close;
    this.exLayout = exLayout;
    this.frame = frame;
    this.frameChart = frameChart;
    this.iconLocation = iconLocation;
    this.iconTitle = iconTitle;
    this.iconView = iconView;
    this.iconWeather = iconWeather;
    this.title = title;
    this.tvLocation = tvLocation;
    this.tvRainDes = tvRainDes;
    this.tvTemp = tvTemp;
    this.tvTime = tvTime;
    this.tvWeather = tvWeather;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWeatherRainSnowForecastBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller has to place getRoot() into a
    // hierarchy and no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeatherRainSnowForecastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent only supplies layout params, and attachment is
    // done separately on the next step so the returned root is the layout's own view.
    View root = inflater.inflate(R.layout.layout_weather_rain_snow_forecast, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException; since
    // attachment precedes bind, a bind failure leaves the view already added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view from any source provided its hierarchy contains every id below and the view
   * itself is a RelativeLayout; otherwise the cast at construction throws ClassCastException.
   */
  @NonNull
  public static LayoutWeatherRainSnowForecastBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes id before its lookup, so a break exits with id set to the first missing
    // view in this order, and the code after the block reports exactly that one.
    missingId: {
      id = R.id.anim_rain_lottie;
      // findViewById casts its result to the declared type, so a view with this id of a different
      // class throws ClassCastException here instead of being reported as missing.
      LottieAnimationView animRainLottie = rootView.findViewById(id);
      if (animRainLottie == null) {
        break missingId;
      }

      id = R.id.bg_weather;
      ImageView bgWeather = rootView.findViewById(id);
      if (bgWeather == null) {
        break missingId;
      }

      id = R.id.chart;
      RainForecastChartView chart = rootView.findViewById(id);
      if (chart == null) {
        break missingId;
      }

      // Uses the id from com.cyralin.weatherexpress.R. A layout whose close view carries a
      // different id fails here.
      id = com.cyralin.weatherexpress.R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.ex_layout;
      LinearLayout exLayout = rootView.findViewById(id);
      if (exLayout == null) {
        break missingId;
      }

      id = R.id.frame;
      ConstraintLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.frame_chart;
      FrameLayout frameChart = rootView.findViewById(id);
      if (frameChart == null) {
        break missingId;
      }

      id = R.id.icon_location;
      ImageView iconLocation = rootView.findViewById(id);
      if (iconLocation == null) {
        break missingId;
      }

      id = R.id.icon_title;
      TextView iconTitle = rootView.findViewById(id);
      if (iconTitle == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.icon_weather;
      ImageView iconWeather = rootView.findViewById(id);
      if (iconWeather == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_rain_des;
      ShapeView tvRainDes = rootView.findViewById(id);
      if (tvRainDes == null) {
        break missingId;
      }

      id = R.id.tv_temp;
      LunarTextView tvTemp = rootView.findViewById(id);
      if (tvTemp == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = rootView.findViewById(id);
      if (tvWeather == null) {
        break missingId;
      }

      // Only reached after all seventeen lookups returned non-null views.
      return new LayoutWeatherRainSnowForecastBinding((RelativeLayout) rootView, animRainLottie,
          bgWeather, chart, close, exLayout, frame, frameChart, iconLocation, iconTitle, iconView,
          iconWeather, title, tvLocation, tvRainDes, tvTemp, tvTime, tvWeather);
    }
    // Converts the last id tried into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
