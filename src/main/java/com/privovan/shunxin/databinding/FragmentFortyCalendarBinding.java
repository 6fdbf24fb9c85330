/*
 * Wraps fragment_forty_calendar: a FrameLayout root and the RecyclerView rv_calendar. Each inflate
 * overload inflates the layout and calls bind. bind can also wrap an already-inflated root, and it
 * fails with a NullPointerException naming rv_calendar when that view is missing.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.privovan.shunxin.R;

/**
 * Holds the views of fragment_forty_calendar (one page of the 40-day calendar).
 */
public final class FragmentFortyCalendarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Only the view reference is held; this holder sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvCalendar;

  private FragmentFortyCalendarBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvCalendar) {
    this.rootView = rootView;
    this.rvCalendar = rvCalendar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFortyCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFortyCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forty_calendar, parent, false);
    // addView runs only when attachToParent is true, and parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFortyCalendarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_calendar;
      RecyclerView rvCalendar = rootView.findViewById(id);
      if (rvCalendar == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a different root element type throws ClassCastException
      // here.
      return new FragmentFortyCalendarBinding((FrameLayout) rootView, rvCalendar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
