/*
 * Exposes the views of adv_weather_icon_layout: one SmallAdvIconDesMaterialView and two
 * AdvIconMaterialView instances. inflate inflates the layout against an optional parent and passes
 * the root to bind. bind looks up desc, icon and icon1 in that order and builds the holder only
 * when all three exist.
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
import com.privovan.shunxin.ad.widget.AdvIconMaterialView;
import com.privovan.shunxin.ad.widget.SmallAdvIconDesMaterialView;

/**
 * Binding for R.layout.adv_weather_icon_layout, whose root must be a LinearLayout.
 */
public final class AdvWeatherIconLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmallAdvIconDesMaterialView desc;

  @NonNull
  public final AdvIconMaterialView icon;

  /**
   * Both icon fields share a type, so only the ids used in bind tell them apart; swapping
   * R.id.icon and R.id.icon1 there would swap the two views with no error.
   */
  @NonNull
  public final AdvIconMaterialView icon1;

  private AdvWeatherIconLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SmallAdvIconDesMaterialView desc, @NonNull AdvIconMaterialView icon,
      @NonNull AdvIconMaterialView icon1) {
    this.rootView = rootView;
    this.desc = desc;
    this.icon = icon;
    this.icon1 = icon1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvWeatherIconLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvWeatherIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adv_weather_icon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvWeatherIconLayoutBinding bind(@NonNull View rootView) {
    int id;
    // If desc is found but icon is not, the block exits with id equal to R.id.icon. The exception
    // text is then the fixed prefix followed by getResourceName of that id, for example
    // package:id/icon.
    missingId: {
      id = R.id.desc;
      SmallAdvIconDesMaterialView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.icon;
      AdvIconMaterialView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon1;
      AdvIconMaterialView icon1 = rootView.findViewById(id);
      if (icon1 == null) {
        break missingId;
      }

      return new AdvWeatherIconLayoutBinding((LinearLayout) rootView, desc, icon, icon1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
