/*
 * Binds a LinearLayout-rooted layout with two text views and an included line-chart layout. bind
 * finds the text views first and then the include's root. It passes that root to
 * LayoutFortyLineChartBinding.bind, so the include is exposed as its own binding. If any of the
 * three ids is missing, bind stops there and throws a NullPointerException naming that resource.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privovan.shunxin.R;

/**
 * Holds the views of layout_temperature_trend_view (TemperatureTrendView).
 */
public final class LayoutTemperatureTrendViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvDescribe;

  /**
   * Nested binding built from the view found under id line_chart_include; the chart's inner views
   * are reached through it.
   */
  @NonNull
  public final LayoutFortyLineChartBinding lineChartInclude;

  private LayoutTemperatureTrendViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDay, @NonNull TextView tvDescribe, @NonNull LayoutFortyLineChartBinding lineChartInclude) {
    this.rootView = rootView;
    this.tvDay = tvDay;
    this.tvDescribe = tvDescribe;
    this.lineChartInclude = lineChartInclude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTemperatureTrendViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemperatureTrendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_temperature_trend_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTemperatureTrendViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_day;
      TextView tvDay = rootView.findViewById(id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = rootView.findViewById(id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.line_chart_include;
      // Found as a plain View, because the requirements on the include's contents are left to the
      // nested bind.
      View lineChartInclude = rootView.findViewById(id);
      if (lineChartInclude == null) {
        break missingId;
      }
      // Reached only after the include root is found, so a missing include is reported under
      // line_chart_include. Any failure from inside the nested bind comes from that method
      // instead.
      LayoutFortyLineChartBinding binding_lineChartInclude = LayoutFortyLineChartBinding.bind(lineChartInclude);

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException.
      return new LayoutTemperatureTrendViewBinding((LinearLayout) rootView, tvDay, tvDescribe, binding_lineChartInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
