/*
 * Binds the views of the layout_widget_43 resource into one object of final fields. inflate builds
 * the view tree from the layout and hands it to bind, which looks up each required child by id in
 * a fixed order. bind either returns a binding holding all of them or throws naming the first id
 * it could not find. The root FrameLayout is held twice: in the private rootView_ returned by
 * getRoot and in the public rootView field, and both refer to the same object.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovan.shunxin.R;

public final class LayoutWidget43Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final ImageView ivWeatherIcon;

  @NonNull
  public final LinearLayout llAddCity;

  @NonNull
  public final LinearLayout llWeatherHours;

  @NonNull
  public final LinearLayout llWeatherInfo;

  @NonNull
  public final RelativeLayout rlRefresh;

  @NonNull
  public final RelativeLayout rlWeatherContainer;

  @NonNull
  public final FrameLayout rootView;

  /**
   * Declared as TextClock, so the view with id tv_date must be a TextClock or a subclass; any
   * other type fails at the assignment in bind with ClassCastException.
   */
  @NonNull
  public final TextClock tvDate;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvPublishTime;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvWeather;

  private LayoutWidget43Binding(@NonNull FrameLayout rootView_, @NonNull ImageView ivWeatherIcon,
      @NonNull LinearLayout llAddCity, @NonNull LinearLayout llWeatherHours,
      @NonNull LinearLayout llWeatherInfo, @NonNull RelativeLayout rlRefresh,
      @NonNull RelativeLayout rlWeatherContainer, @NonNull FrameLayout rootView,
      @NonNull TextClock tvDate, @NonNull TextView tvLocation, @NonNull TextView tvPublishTime,
      @NonNull TextView tvTemperature, @NonNull TextView tvWeather) {
    this.rootView_ = rootView_;
    this.ivWeatherIcon = ivWeatherIcon;
    this.llAddCity = llAddCity;
    this.llWeatherHours = llWeatherHours;
    this.llWeatherInfo = llWeatherInfo;
    this.rlRefresh = rlRefresh;
    this.rlWeatherContainer = rlWeatherContainer;
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvLocation = tvLocation;
    this.tvPublishTime = tvPublishTime;
    this.tvTemperature = tvTemperature;
    this.tvWeather = tvWeather;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static LayoutWidget43Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root has no parent to build layout params from and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidget43Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the step below so that the returned view is always the inflated root rather than the
    // parent. When attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.layout_widget_43, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidget43Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_weather_icon;
      ImageView ivWeatherIcon = rootView.findViewById(id);
      if (ivWeatherIcon == null) {
        break missingId;
      }

      id = R.id.ll_add_city;
      LinearLayout llAddCity = rootView.findViewById(id);
      if (llAddCity == null) {
        break missingId;
      }

      id = R.id.ll_weather_hours;
      LinearLayout llWeatherHours = rootView.findViewById(id);
      if (llWeatherHours == null) {
        break missingId;
      }

      id = R.id.ll_weather_info;
      LinearLayout llWeatherInfo = rootView.findViewById(id);
      if (llWeatherInfo == null) {
        break missingId;
      }

      id = R.id.rl_refresh;
      RelativeLayout rlRefresh = rootView.findViewById(id);
      if (rlRefresh == null) {
        break missingId;
      }

      id = R.id.rl_weather_container;
      RelativeLayout rlWeatherContainer = rootView.findViewById(id);
      if (rlWeatherContainer == null) {
        break missingId;
      }

      // The root itself fills the rootView field, so no lookup is needed. The cast throws
      // ClassCastException if the root is not a FrameLayout, but only after the six lookups above
      // have passed, so a missing earlier view is reported first.
      FrameLayout rootView2 = (FrameLayout) rootView;

      id = R.id.tv_date;
      TextClock tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_publish_time;
      TextView tvPublishTime = rootView.findViewById(id);
      if (tvPublishTime == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      TextView tvTemperature = rootView.findViewById(id);
      if (tvTemperature == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = rootView.findViewById(id);
      if (tvWeather == null) {
        break missingId;
      }

      // The first argument casts the same root again and becomes rootView_, while rootView2
      // becomes the public rootView.
      return new LayoutWidget43Binding((FrameLayout) rootView, ivWeatherIcon, llAddCity,
          llWeatherHours, llWeatherInfo, rlRefresh, rlWeatherContainer, rootView2, tvDate,
          tvLocation, tvPublishTime, tvTemperature, tvWeather);
    }
    // Reached only through a break, where id still holds the lookup that failed. For example, if
    // tv_location and tv_weather are both absent, tv_location is named, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
