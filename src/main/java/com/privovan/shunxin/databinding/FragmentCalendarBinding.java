/*
 * Wraps fragment_calendar, a LinearLayout root with a CalendarToolbar, a CustomCalendarView and a
 * B2PictureAdMaterialView. Both inflate overloads inflate the layout and delegate to bind. bind
 * finds tool_bar, calendar_view and adv_calendar in that order. The holder exists only when all
 * three were found; otherwise a NullPointerException names the first missing id.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privovan.shunxin.R;
import com.privovan.shunxin.ad.widget.B2PictureAdMaterialView;
import core.app.module.calendar.widget.CustomCalendarView;
import core.app.module.calendar.widget.toolbar.CalendarToolbar;

/**
 * Holds the views of fragment_calendar (the calendar page).
 */
public final class FragmentCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarToolbar toolBar;

  @NonNull
  public final CustomCalendarView calendarView;

  @NonNull
  public final B2PictureAdMaterialView advCalendar;

  private FragmentCalendarBinding(@NonNull LinearLayout rootView, @NonNull CalendarToolbar toolBar, @NonNull CustomCalendarView calendarView, @NonNull B2PictureAdMaterialView advCalendar) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.calendarView = calendarView;
    this.advCalendar = advCalendar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no LayoutParams from a container, so a later addView without
    // params gives it that container's defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    int id;
    // For example, if tool_bar and calendar_view are found but adv_calendar is not, id ends as
    // R.id.adv_calendar. The message is then the fixed prefix followed by its resource name.
    missingId: {
      id = R.id.tool_bar;
      CalendarToolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      CustomCalendarView calendarView = rootView.findViewById(id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.adv_calendar;
      B2PictureAdMaterialView advCalendar = rootView.findViewById(id);
      if (advCalendar == null) {
        break missingId;
      }

      return new FragmentCalendarBinding((LinearLayout) rootView, toolBar, calendarView, advCalendar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
