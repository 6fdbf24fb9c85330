/*
 * Binds layout_forty_temperature, a FrameLayout holding one TemperatureTrendView. inflate creates
 * the tree and passes it to bind. bind finds the view by temperature_trend_view and either builds
 * the binding or throws a NullPointerException naming that id.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.ui.weather.widget.view.TemperatureTrendView;
import com.privovan.shunxin.R;

/**
 * Holds the views of layout_forty_temperature (the temperature card of the 40-day page).
 */
public final class LayoutFortyTemperatureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A custom trend view from app.ui.weather.widget.view. The binding only holds it; drawing and
   * data live in that class.
   */
  @NonNull
  public final TemperatureTrendView temperatureTrendView;

  private LayoutFortyTemperatureBinding(@NonNull FrameLayout rootView, @NonNull TemperatureTrendView temperatureTrendView) {
    this.rootView = rootView;
    this.temperatureTrendView = temperatureTrendView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFortyTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFortyTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached while inflating, so bind receives the layout root. Passing attachToParent true
    // needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_forty_temperature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFortyTemperatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.temperature_trend_view;
      TemperatureTrendView temperatureTrendView = rootView.findViewById(id);
      if (temperatureTrendView == null) {
        break missingId;
      }

      // Reached only when the trend view exists. The cast throws ClassCastException unless the
      // root is a FrameLayout.
      return new LayoutFortyTemperatureBinding((FrameLayout) rootView, temperatureTrendView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
