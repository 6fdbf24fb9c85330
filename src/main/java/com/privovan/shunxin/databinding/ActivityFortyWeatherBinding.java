/*
 * Binds the activity_forty_weather layout, whose root is a FrameLayout, to sixteen public fields:
 * thirteen plain views and three nested bindings for included layouts. inflate produces the view
 * tree and passes its root to bind. bind walks the ids in field order. For each of the three
 * included layouts it first finds the include's root view by id, then hands it to that layout's
 * own bind, so the inner views are reached through the nested binding fields. Any missing id stops
 * binding with a NullPointerException.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melrivik.thirdlibrary.widget.TitleBar;
import com.privovan.shunxin.R;
import com.privovan.shunxin.ad.widget.AdvBannerMaterialView;

/**
 * Holds the views of activity_forty_weather (the 40-day forecast page).
 */
public final class ActivityFortyWeatherBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TitleBar title;

  /**
   * A binding, not a view: the calendar include's own views are read through its fields.
   */
  @NonNull
  public final LayoutFortyCalendarBinding fortyCalendar;

  @NonNull
  public final TextView tvDates;

  @NonNull
  public final TextView tvWeek;

  @NonNull
  public final ImageView imgWeather;

  @NonNull
  public final TextView tvWeatherNum;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final TextView tvWoond;

  @NonNull
  public final TextView tvWoondNum;

  @NonNull
  public final LayoutFortyRainfallBinding layoutRt;

  @NonNull
  public final LayoutFortyTemperatureBinding layoutTt;

  @NonNull
  public final AdvBannerMaterialView advMaterialView;

  @NonNull
  public final LinearLayout linErrorView;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final LinearLayout llLoadError;

  @NonNull
  public final TextView tvReload;

  /**
   * Private, so the only instances are the ones bind builds after every lookup and every nested
   * bind has succeeded.
   */
  private ActivityFortyWeatherBinding(@NonNull FrameLayout rootView, @NonNull TitleBar title, @NonNull LayoutFortyCalendarBinding fortyCalendar, @NonNull TextView tvDates, @NonNull TextView tvWeek, @NonNull ImageView imgWeather, @NonNull TextView tvWeatherNum, @NonNull TextView tvWeather, @NonNull TextView tvWoond, @NonNull TextView tvWoondNum, @NonNull LayoutFortyRainfallBinding layoutRt, @NonNull LayoutFortyTemperatureBinding layoutTt, @NonNull AdvBannerMaterialView advMaterialView, @NonNull LinearLayout linErrorView, @NonNull TextView tvLoading, @NonNull LinearLayout llLoadError, @NonNull TextView tvReload) {
    this.rootView = rootView;
    this.title = title;
    this.fortyCalendar = fortyCalendar;
    this.tvDates = tvDates;
    this.tvWeek = tvWeek;
    this.imgWeather = imgWeather;
    this.tvWeatherNum = tvWeatherNum;
    this.tvWeather = tvWeather;
    this.tvWoond = tvWoond;
    this.tvWoondNum = tvWoondNum;
    this.layoutRt = layoutRt;
    this.layoutTt = layoutTt;
    this.advMaterialView = advMaterialView;
    this.linErrorView = linErrorView;
    this.tvLoading = tvLoading;
    this.llLoadError = llLoadError;
    this.tvReload = tvReload;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFortyWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFortyWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root rather than parent, while parent's
    // layout params still apply. addView then attaches the root only on request, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_forty_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFortyWeatherBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block leaves it holding the id that was
    // not found.
    missingId: {
      id = R.id.title;
      TitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.forty_calendar;
      // Found as a plain View because only its id is checked here; its inner views are bound on
      // the next step.
      View fortyCalendar = rootView.findViewById(id);
      if (fortyCalendar == null) {
        break missingId;
      }
      // The nested bind raises its own NullPointerException for a view missing inside the calendar
      // include. That error escapes this method directly, before tv_dates is even looked up.
      LayoutFortyCalendarBinding binding_fortyCalendar = LayoutFortyCalendarBinding.bind(fortyCalendar);

      id = R.id.tv_dates;
      TextView tvDates = rootView.findViewById(id);
      if (tvDates == null) {
        break missingId;
      }

      id = R.id.tv_week;
      TextView tvWeek = rootView.findViewById(id);
      if (tvWeek == null) {
        break missingId;
      }

      id = R.id.img_weather;
      ImageView imgWeather = rootView.findViewById(id);
      if (imgWeather == null) {
        break missingId;
      }

      id = R.id.tv_weather_num;
      TextView tvWeatherNum = rootView.findViewById(id);
      if (tvWeatherNum == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = rootView.findViewById(id);
      if (tvWeather == null) {
        break missingId;
      }

      id = R.id.tv_woond;
      TextView tvWoond = rootView.findViewById(id);
      if (tvWoond == null) {
        break missingId;
      }

      id = R.id.tv_woond_num;
      TextView tvWoondNum = rootView.findViewById(id);
      if (tvWoondNum == null) {
        break missingId;
      }

      id = R.id.layout_rt;
      View layoutRt = rootView.findViewById(id);
      if (layoutRt == null) {
        break missingId;
      }
      // Same two-step pattern for the rainfall include: find its root by id, then bind its inner
      // views.
      LayoutFortyRainfallBinding binding_layoutRt = LayoutFortyRainfallBinding.bind(layoutRt);

      id = R.id.layout_tt;
      View layoutTt = rootView.findViewById(id);
      if (layoutTt == null) {
        break missingId;
      }
      // The temperature include is bound the same way; a fault inside it surfaces before
      // adv_material_view is checked.
      LayoutFortyTemperatureBinding binding_layoutTt = LayoutFortyTemperatureBinding.bind(layoutTt);

      id = R.id.adv_material_view;
      AdvBannerMaterialView advMaterialView = rootView.findViewById(id);
      if (advMaterialView == null) {
        break missingId;
      }

      id = R.id.lin_error_view;
      LinearLayout linErrorView = rootView.findViewById(id);
      if (linErrorView == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.ll_load_error;
      LinearLayout llLoadError = rootView.findViewById(id);
      if (llLoadError == null) {
        break missingId;
      }

      id = R.id.tv_reload;
      TextView tvReload = rootView.findViewById(id);
      if (tvReload == null) {
        break missingId;
      }

      // Reached only when all sixteen fields are filled. The cast requires a FrameLayout root and
      // throws ClassCastException otherwise.
      return new ActivityFortyWeatherBinding((FrameLayout) rootView, title, binding_fortyCalendar, tvDates, tvWeek, imgWeather, tvWeatherNum, tvWeather, tvWoond, tvWoondNum, binding_layoutRt, binding_layoutTt, advMaterialView, linErrorView, tvLoading, llLoadError, tvReload);
    }
    // Reports the missing id by its full resource name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
