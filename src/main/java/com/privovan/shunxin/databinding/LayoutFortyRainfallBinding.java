/*
 * Binds layout_forty_rainfall, a FrameLayout holding one RainfallView. inflate creates the tree
 * and passes it to bind. bind finds the view by rainfall_trend_view and either builds the binding
 * or throws a NullPointerException naming that id.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.ui.weather.widget.view.RainfallView;
import com.privovan.shunxin.R;

/**
 * Holds the views of layout_forty_rainfall (the rainfall card of the 40-day page).
 */
public final class LayoutFortyRainfallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The RainfallView type comes from app.ui.weather.widget.view, the same package as the other
   * 40-day chart views.
   */
  @NonNull
  public final RainfallView rainfallTrendView;

  private LayoutFortyRainfallBinding(@NonNull FrameLayout rootView, @NonNull RainfallView rainfallTrendView) {
    this.rootView = rootView;
    this.rainfallTrendView = rainfallTrendView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFortyRainfallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFortyRainfallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root. A non-null parent is required when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_forty_rainfall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFortyRainfallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rainfall_trend_view;
      RainfallView rainfallTrendView = rootView.findViewById(id);
      if (rainfallTrendView == null) {
        break missingId;
      }

      // Reached only when the rainfall view was found. The cast requires a FrameLayout root.
      return new LayoutFortyRainfallBinding((FrameLayout) rootView, rainfallTrendView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
