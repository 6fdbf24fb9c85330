/*
 * Binds layout_forty_line_chart, a FrameLayout that holds one FortyTempLineChartView. inflate
 * creates the tree and passes it to bind. bind finds the chart by view_line_chart_view and either
 * builds the binding or throws a NullPointerException naming that id.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.ui.weather.widget.view.FortyTempLineChartView;
import com.privovan.shunxin.R;

/**
 * Holds the views of layout_forty_line_chart (the 40-day temperature line).
 */
public final class LayoutFortyLineChartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The chart is a custom view from app.ui.weather.widget.view. It is reached only through this
   * field, since the binding adds no methods for it.
   */
  @NonNull
  public final FortyTempLineChartView viewLineChartView;

  private LayoutFortyLineChartBinding(@NonNull FrameLayout rootView, @NonNull FortyTempLineChartView viewLineChartView) {
    this.rootView = rootView;
    this.viewLineChartView = viewLineChartView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFortyLineChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFortyLineChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind receives this layout's root. A true attachToParent
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_forty_line_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFortyLineChartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_line_chart_view;
      FortyTempLineChartView viewLineChartView = rootView.findViewById(id);
      if (viewLineChartView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new LayoutFortyLineChartBinding((FrameLayout) rootView, viewLineChartView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
