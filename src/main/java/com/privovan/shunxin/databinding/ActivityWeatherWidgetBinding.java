/*
 * Builds a typed view holder for the activity_weather_widget layout: a title bar and a ListView,
 * reached through public final fields, with the root returned by getRoot. Both inflate overloads
 * inflate the layout and delegate to bind. bind resolves each child by id and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melrivik.thirdlibrary.widget.TitleBar;
import com.privovan.shunxin.R;

/**
 * Holds the views of activity_weather_widget (the widget list page).
 */
public final class ActivityWeatherWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar title;

  @NonNull
  public final ListView rvWidgetList;

  private ActivityWeatherWidgetBinding(@NonNull LinearLayout rootView, @NonNull TitleBar title, @NonNull ListView rvWidgetList) {
    this.rootView = rootView;
    this.title = title;
    this.rvWidgetList = rvWidgetList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeatherWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeatherWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_weather_widget, parent, false);
    // With attachToParent false, the returned root has no parent and the caller must add it to a
    // container itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeatherWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      TitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.rv_widget_list;
      // findViewById takes ListView from the target type, so a view with this id but of another
      // class fails with ClassCastException, not the missing-view exception.
      ListView rvWidgetList = rootView.findViewById(id);
      if (rvWidgetList == null) {
        break missingId;
      }

      return new ActivityWeatherWidgetBinding((LinearLayout) rootView, title, rvWidgetList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
