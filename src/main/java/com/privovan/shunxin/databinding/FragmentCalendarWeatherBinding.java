/*
 * Wraps fragment_calendar_weather, whose FrameLayout root contains a second FrameLayout,
 * calendar_frame. inflate builds the tree and calls bind, which looks up calendar_frame and throws
 * a NullPointerException naming it if it is absent.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privovan.shunxin.R;

/**
 * Holds the views of fragment_calendar_weather (the calendar tab).
 */
public final class FragmentCalendarWeatherBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * findViewById also matches the view it is called on, so if the root itself carried the
   * calendar_frame id, this field and the root would be the same view.
   */
  @NonNull
  public final FrameLayout calendarFrame;

  private FragmentCalendarWeatherBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout calendarFrame) {
    this.rootView = rootView;
    this.calendarFrame = calendarFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout's own root even when a parent is given.
    View root = inflater.inflate(R.layout.fragment_calendar_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarWeatherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.calendar_frame;
      FrameLayout calendarFrame = rootView.findViewById(id);
      if (calendarFrame == null) {
        break missingId;
      }

      return new FragmentCalendarWeatherBinding((FrameLayout) rootView, calendarFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
