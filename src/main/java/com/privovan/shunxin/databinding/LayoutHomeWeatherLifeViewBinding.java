/*
 * Binds the eight required views of a LinearLayout-rooted layout: two ConstraintLayout blocks,
 * several text views and a SmartRecycleView list. The one-argument inflate defers to the
 * three-argument form with no parent. That form inflates the layout, attaches it only on request,
 * and passes the root to bind. bind resolves the views in a fixed order and either builds the
 * binding from all eight or throws for the first id it cannot find.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.melrivik.thirdlibrary.widget.smartlayout.recycleview.SmartRecycleView;
import com.privovan.shunxin.R;

/**
 * Holds the views of layout_home_weather_life_view.
 */
public final class LayoutHomeWeatherLifeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clAlmanac;

  @NonNull
  public final ConstraintLayout clCalendar;

  @NonNull
  public final TextView dateTime;

  /**
   * Only the presence of this list by id is checked here; nothing about its adapter or contents is
   * set by the binding.
   */
  @NonNull
  public final SmartRecycleView life;

  @NonNull
  public final TextView tvCalendarLunar;

  @NonNull
  public final TextView tvJi;

  @NonNull
  public final TextView tvSolarTerm;

  @NonNull
  public final TextView tvYi;

  private LayoutHomeWeatherLifeViewBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clAlmanac, @NonNull ConstraintLayout clCalendar, @NonNull TextView dateTime, @NonNull SmartRecycleView life, @NonNull TextView tvCalendarLunar, @NonNull TextView tvJi, @NonNull TextView tvSolarTerm, @NonNull TextView tvYi) {
    this.rootView = rootView;
    this.clAlmanac = clAlmanac;
    this.clCalendar = clCalendar;
    this.dateTime = dateTime;
    this.life = life;
    this.tvCalendarLunar = tvCalendarLunar;
    this.tvJi = tvJi;
    this.tvSolarTerm = tvSolarTerm;
    this.tvYi = tvYi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeWeatherLifeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is sized without any container's layout params
    // and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeWeatherLifeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only so the inflater can create suitable layout params. Attaching happens
    // separately below and calls addView on parent, so a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_home_weather_life_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeWeatherLifeViewBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id pointing at the missing view. If
    // only tv_ji is absent, the first five lookups succeed and the thrown message names tv_ji.
    missingId: {
      id = R.id.cl_almanac;
      ConstraintLayout clAlmanac = rootView.findViewById(id);
      if (clAlmanac == null) {
        break missingId;
      }

      id = R.id.cl_calendar;
      ConstraintLayout clCalendar = rootView.findViewById(id);
      if (clCalendar == null) {
        break missingId;
      }

      id = R.id.date_time;
      TextView dateTime = rootView.findViewById(id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.life;
      SmartRecycleView life = rootView.findViewById(id);
      if (life == null) {
        break missingId;
      }

      id = R.id.tv_calendar_lunar;
      TextView tvCalendarLunar = rootView.findViewById(id);
      if (tvCalendarLunar == null) {
        break missingId;
      }

      id = R.id.tv_ji;
      TextView tvJi = rootView.findViewById(id);
      if (tvJi == null) {
        break missingId;
      }

      id = R.id.tv_solar_term;
      TextView tvSolarTerm = rootView.findViewById(id);
      if (tvSolarTerm == null) {
        break missingId;
      }

      id = R.id.tv_yi;
      TextView tvYi = rootView.findViewById(id);
      if (tvYi == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type throws
      // ClassCastException.
      return new LayoutHomeWeatherLifeViewBinding((LinearLayout) rootView, clAlmanac, clCalendar, dateTime, life, tvCalendarLunar, tvJi, tvSolarTerm, tvYi);
    }
    // getResourceName turns the numeric id into its package:type/name string, so the message shows
    // a readable name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
