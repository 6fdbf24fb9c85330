/*
 * Inflates adv_weather_layout, whose root is a LinearLayout, and exposes its two custom ad views
 * and two FrameLayout dividers as public final fields. Both inflate overloads create the layout
 * without attaching it and add it to a parent only on request. bind then finds the four ids and
 * casts the root to LinearLayout.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovan.shunxin.R;
import com.privovan.shunxin.ad.widget.B2PictureAdMaterialView;
import com.privovan.shunxin.ad.widget.M2PictureAdStyle;

public final class AdvWeatherLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The generic findViewById casts to B2PictureAdMaterialView at assignment. A view of another
   * class under adv_b therefore throws ClassCastException rather than reaching the null check.
   */
  @NonNull
  public final B2PictureAdMaterialView advB;

  @NonNull
  public final M2PictureAdStyle advM;

  @NonNull
  public final FrameLayout dividerB;

  @NonNull
  public final FrameLayout dividerM;

  private AdvWeatherLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull B2PictureAdMaterialView advB, @NonNull M2PictureAdStyle advM,
      @NonNull FrameLayout dividerB, @NonNull FrameLayout dividerM) {
    this.rootView = rootView;
    this.advB = advB;
    this.advM = advM;
    this.dividerB = dividerB;
    this.dividerM = dividerM;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvWeatherLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvWeatherLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params for the root without
    // attaching it. attachToParent true then adds the root once through addView, so that case
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.adv_weather_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvWeatherLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.adv_b;
      B2PictureAdMaterialView advB = rootView.findViewById(id);
      if (advB == null) {
        break missingId;
      }

      id = R.id.adv_m;
      M2PictureAdStyle advM = rootView.findViewById(id);
      if (advM == null) {
        break missingId;
      }

      id = R.id.divider_b;
      FrameLayout dividerB = rootView.findViewById(id);
      if (dividerB == null) {
        break missingId;
      }

      id = R.id.divider_m;
      FrameLayout dividerM = rootView.findViewById(id);
      if (dividerM == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups pass. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new AdvWeatherLayoutBinding((LinearLayout) rootView, advB, advM, dividerB, dividerM);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
