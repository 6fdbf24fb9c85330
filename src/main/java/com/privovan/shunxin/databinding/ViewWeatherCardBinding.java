/*
 * Holds typed references to the views of the view_weather_card layout, whose root is a
 * ShapeRelativeLayout. Either inflate overload inflates the layout, optionally attaches it to a
 * parent and calls bind. bind looks up eighteen children by id in a fixed order and also stores
 * the root itself as rlWeatherCard, then builds the binding through the private constructor. If
 * any lookup fails, bind throws a NullPointerException naming the first missing id.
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
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.melrivik.thirdlibrary.widget.shapview.ShapeLinearLayout;
import com.melrivik.thirdlibrary.widget.shapview.ShapeRelativeLayout;
import com.privovan.shunxin.R;
import app.ui.weather.widget.view.LunarTextView;
import com.privovan.shunxin.weather.widget.chart.RainChartView;

public final class ViewWeatherCardBinding implements ViewBinding {
  /**
   * Same object as rlWeatherCard, since bind assigns the root to both.
   */
  @NonNull
  private final ShapeRelativeLayout rootView;

  @NonNull
  public final ShapeLinearLayout air;

  @NonNull
  public final LottieAnimationView animRainLottie;

  @NonNull
  public final TextView cloud;

  @NonNull
  public final TextView cloudLevel;

  @NonNull
  public final ImageView iconAir;

  @NonNull
  public final LinearLayout llCloud;

  @NonNull
  public final LinearLayout llRain;

  @NonNull
  public final RainChartView rainChart;

  @NonNull
  public final FrameLayout rainLayout;

  @NonNull
  public final LottieAnimationView rainLottie;

  @NonNull
  public final TextView rainTv;

  @NonNull
  public final RelativeLayout rlCardDate;

  /**
   * Not found by id: bind fills it with the root view cast to ShapeRelativeLayout, so it and
   * getRoot() refer to the same object.
   */
  @NonNull
  public final ShapeRelativeLayout rlWeatherCard;

  @NonNull
  public final TextView temp;

  @NonNull
  public final LunarTextView tempTag;

  @NonNull
  public final TextView tvAir;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final TextView weather;

  @NonNull
  public final TextView weight;

  private ViewWeatherCardBinding(@NonNull ShapeRelativeLayout rootView,
      @NonNull ShapeLinearLayout air, @NonNull LottieAnimationView animRainLottie,
      @NonNull TextView cloud, @NonNull TextView cloudLevel, @NonNull ImageView iconAir,
      @NonNull LinearLayout llCloud, @NonNull LinearLayout llRain,
      @NonNull RainChartView rainChart, @NonNull FrameLayout rainLayout,
      @NonNull LottieAnimationView rainLottie, @NonNull TextView rainTv,
      @NonNull RelativeLayout rlCardDate, @NonNull ShapeRelativeLayout rlWeatherCard,
      @NonNull TextView temp, @NonNull LunarTextView tempTag, @NonNull TextView tvAir,
      @NonNull TextView tvWeight, @NonNull TextView weather, @NonNull TextView weight) {
    this.rootView = rootView;
    this.air = air;
    this.animRainLottie = animRainLottie;
    this.cloud = cloud;
    this.cloudLevel = cloudLevel;
    this.iconAir = iconAir;
    this.llCloud = llCloud;
    this.llRain = llRain;
    this.rainChart = rainChart;
    this.rainLayout = rainLayout;
    this.rainLottie = rainLottie;
    this.rainTv = rainTv;
    this.rlCardDate = rlCardDate;
    this.rlWeatherCard = rlWeatherCard;
    this.temp = temp;
    this.tempTag = tempTag;
    this.tvAir = tvAir;
    this.tvWeight = tvWeight;
    this.weather = weather;
    this.weight = weight;
  }

  @Override
  @NonNull
  public ShapeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWeatherCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot() to a view tree, and
    // no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWeatherCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the card's root; parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.view_weather_card, parent, false);
    // attachToParent true requires a non-null parent, else addView throws a NullPointerException;
    // attachment happens before bind, so a failing bind leaves the view in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The passed view must itself be a ShapeRelativeLayout and contain all eighteen ids; it need not
   * come from inflate.
   */
  @NonNull
  public static ViewWeatherCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out leaves id naming the first missing view in this
    // order, and the message after the block reports that id.
    missingId: {
      id = R.id.air;
      ShapeLinearLayout air = rootView.findViewById(id);
      if (air == null) {
        break missingId;
      }

      id = R.id.anim_rain_lottie;
      LottieAnimationView animRainLottie = rootView.findViewById(id);
      if (animRainLottie == null) {
        break missingId;
      }

      id = R.id.cloud;
      TextView cloud = rootView.findViewById(id);
      if (cloud == null) {
        break missingId;
      }

      id = R.id.cloud_level;
      TextView cloudLevel = rootView.findViewById(id);
      if (cloudLevel == null) {
        break missingId;
      }

      id = R.id.icon_air;
      ImageView iconAir = rootView.findViewById(id);
      if (iconAir == null) {
        break missingId;
      }

      id = R.id.ll_cloud;
      LinearLayout llCloud = rootView.findViewById(id);
      if (llCloud == null) {
        break missingId;
      }

      id = R.id.ll_rain;
      LinearLayout llRain = rootView.findViewById(id);
      if (llRain == null) {
        break missingId;
      }

      id = R.id.rain_chart;
      RainChartView rainChart = rootView.findViewById(id);
      if (rainChart == null) {
        break missingId;
      }

      id = R.id.rain_layout;
      FrameLayout rainLayout = rootView.findViewById(id);
      if (rainLayout == null) {
        break missingId;
      }

      id = R.id.rain_lottie;
      LottieAnimationView rainLottie = rootView.findViewById(id);
      if (rainLottie == null) {
        break missingId;
      }

      id = R.id.rain_tv;
      TextView rainTv = rootView.findViewById(id);
      if (rainTv == null) {
        break missingId;
      }

      id = R.id.rl_card_date;
      RelativeLayout rlCardDate = rootView.findViewById(id);
      if (rlCardDate == null) {
        break missingId;
      }

      // Cast happens before temp and the later ids are looked up, so a root of another type throws
      // ClassCastException even if those later views are missing.
      ShapeRelativeLayout rlWeatherCard = (ShapeRelativeLayout) rootView;

      id = R.id.temp;
      TextView temp = rootView.findViewById(id);
      if (temp == null) {
        break missingId;
      }

      id = R.id.temp_tag;
      LunarTextView tempTag = rootView.findViewById(id);
      if (tempTag == null) {
        break missingId;
      }

      id = R.id.tv_air;
      TextView tvAir = rootView.findViewById(id);
      if (tvAir == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = rootView.findViewById(id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.weather;
      TextView weather = rootView.findViewById(id);
      if (weather == null) {
        break missingId;
      }

      id = R.id.weight;
      TextView weight = rootView.findViewById(id);
      if (weight == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the root is passed both as rootView and,
      // via rlWeatherCard, as a field.
      return new ViewWeatherCardBinding((ShapeRelativeLayout) rootView, air, animRainLottie,
          cloud, cloudLevel, iconAir, llCloud, llRain, rainChart, rainLayout, rainLottie, rainTv,
          rlCardDate, rlWeatherCard, temp, tempTag, tvAir, tvWeight, weather, weight);
    }
    // Turns the last id tried into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
