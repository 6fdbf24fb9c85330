/*
 * Binds the page_weather_location_loading layout: a LinearLayout root holding one required
 * ImageView, exposed as loading. inflate builds the tree and passes it to bind, which returns the
 * binding or throws naming the missing id.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovan.shunxin.R;

public final class PageWeatherLocationLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView loading;

  private PageWeatherLocationLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageWeatherLocationLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageWeatherLocationLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view the layout root. The parent, if
    // given, only supplies layout params, and attaching happens afterwards, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.page_weather_location_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageWeatherLocationLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.loading;
      ImageView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a missing image id is reported before a root of
      // the wrong type, which throws ClassCastException here.
      return new PageWeatherLocationLoadingBinding((LinearLayout) rootView, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
