/*
 * Holds typed references to the fourteen child views of the layout_weather_forecast layout and to
 * its RelativeLayout root. Both inflate overloads inflate that layout, optionally add it to a
 * parent, and pass the root to bind. bind looks up each child by id in a fixed order and hands
 * them all to the private constructor. A binding exists only when every lookup succeeds; otherwise
 * bind throws a NullPointerException naming the first missing id.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovan.shunxin.R;
import app.ui.weather.widget.view.LunarTextView;

public final class LayoutWeatherForecastBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy; bind casts the view it receives to RelativeLayout, so getRoot
   * returns that same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bgWeather;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout exLayout;

  @NonNull
  public final ConstraintLayout frame;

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
  public final TextView tvAir;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final LunarTextView tvTemp;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final TextView tvWind;

  private LayoutWeatherForecastBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bgWeather, @NonNull ImageView close, @NonNull LinearLayout exLayout,
      @NonNull ConstraintLayout frame, @NonNull ImageView iconLocation,
      @NonNull TextView iconTitle, @NonNull ImageView iconView, @NonNull ImageView iconWeather,
      @NonNull TextView title, @NonNull TextView tvAir, @NonNull TextView tvLocation,
      @NonNull LunarTextView tvTemp, @NonNull TextView tvWeather, @NonNull TextView tvWind) {
    this.rootView = rootView;
    this.bgWeather = bgWeather;
    this.close = close;
    this.exLayout = exLayout;
    this.frame = frame;
    this.iconLocation = iconLocation;
    this.iconTitle = iconTitle;
    this.iconView = iconView;
    this.iconWeather = iconWeather;
    this.title = title;
    this.tvAir = tvAir;
    this.tvLocation = tvLocation;
    this.tvTemp = tvTemp;
    this.tvWeather = tvWeather;
    this.tvWind = tvWind;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWeatherForecastBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeatherForecastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from parent
    // while leaving the view detached, so the returned view is the layout's own root rather than
    // parent.
    View root = inflater.inflate(R.layout.layout_weather_forecast, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException;
    // the view is attached before bind runs, so a failed bind still leaves it inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose hierarchy holds the required ids, not only one from inflate, but the
   * view itself must be a RelativeLayout or the final cast throws ClassCastException.
   */
  @NonNull
  public static LayoutWeatherForecastBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this block leaves id
    // naming the first view not found in the order written here; reordering the lookups changes
    // which id is reported when several are missing.
    missingId: {
      id = R.id.bg_weather;
      ImageView bgWeather = rootView.findViewById(id);
      if (bgWeather == null) {
        break missingId;
      }

      // This id comes from com.cyralin.weatherexpress.R rather than the app's own R, so that
      // class must define close.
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

      id = R.id.tv_air;
      TextView tvAir = rootView.findViewById(id);
      if (tvAir == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_temp;
      LunarTextView tvTemp = rootView.findViewById(id);
      if (tvTemp == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = rootView.findViewById(id);
      if (tvWeather == null) {
        break missingId;
      }

      id = R.id.tv_wind;
      TextView tvWind = rootView.findViewById(id);
      if (tvWind == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views.
      return new LayoutWeatherForecastBinding((RelativeLayout) rootView, bgWeather, close,
          exLayout, frame, iconLocation, iconTitle, iconView, iconWeather, title, tvAir,
          tvLocation, tvTemp, tvWeather, tvWind);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // tv_wind is reported by that name rather than by its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
