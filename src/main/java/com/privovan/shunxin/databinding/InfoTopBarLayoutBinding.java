/*
 * Finds the six views of info_top_bar_layout and keeps them as final fields next to its
 * FrameLayout root. inflate creates the view tree, then hands it to bind. bind looks the views up
 * in a fixed order, from rl_info_top_bar to info_temp, and stops at the first id that is absent.
 * That id's resource name is put into a NullPointerException, so a renamed or deleted view fails
 * at bind time. When every lookup succeeds, the private constructor stores the views and getRoot
 * returns the root.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privovan.shunxin.R;

/**
 * Holds the views of info_top_bar_layout.
 */
public final class InfoTopBarLayoutBinding implements ViewBinding {
  /**
   * The view given to bind, cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout rlInfoTopBar;

  @NonNull
  public final LinearLayout llInfoBack;

  @NonNull
  public final ImageView ivInfoLocation;

  @NonNull
  public final TextView tvInfoCity;

  @NonNull
  public final ImageView ivInfoWeather;

  @NonNull
  public final TextView infoTemp;

  /**
   * Private; only bind calls it, after each argument has been found non-null.
   */
  private InfoTopBarLayoutBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout rlInfoTopBar, @NonNull LinearLayout llInfoBack, @NonNull ImageView ivInfoLocation, @NonNull TextView tvInfoCity, @NonNull ImageView ivInfoWeather, @NonNull TextView infoTemp) {
    this.rootView = rootView;
    this.rlInfoTopBar = rlInfoTopBar;
    this.llInfoBack = llInfoBack;
    this.ivInfoLocation = ivInfoLocation;
    this.tvInfoCity = tvInfoCity;
    this.ivInfoWeather = ivInfoWeather;
    this.infoTemp = infoTemp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoTopBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoTopBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root, not the parent. A true
    // attachToParent requires a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.info_top_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoTopBarLayoutBinding bind(@NonNull View rootView) {
    // Records the id of the lookup in progress, so the code after the block knows which view was
    // missing.
    int id;
    missingId: {
      // If, say, ll_info_back finds nothing, the break leaves id at R.id.ll_info_back. The
      // remaining four lookups are skipped, and that id's name goes into the message.
      id = R.id.rl_info_top_bar;
      RelativeLayout rlInfoTopBar = rootView.findViewById(id);
      if (rlInfoTopBar == null) {
        break missingId;
      }

      id = R.id.ll_info_back;
      LinearLayout llInfoBack = rootView.findViewById(id);
      if (llInfoBack == null) {
        break missingId;
      }

      id = R.id.iv_info_location;
      ImageView ivInfoLocation = rootView.findViewById(id);
      if (ivInfoLocation == null) {
        break missingId;
      }

      id = R.id.tv_info_city;
      TextView tvInfoCity = rootView.findViewById(id);
      if (tvInfoCity == null) {
        break missingId;
      }

      id = R.id.iv_info_weather;
      ImageView ivInfoWeather = rootView.findViewById(id);
      if (ivInfoWeather == null) {
        break missingId;
      }

      id = R.id.info_temp;
      TextView infoTemp = rootView.findViewById(id);
      if (infoTemp == null) {
        break missingId;
      }

      // Reached only if all six views were found. A root that is not a FrameLayout makes this cast
      // throw ClassCastException.
      return new InfoTopBarLayoutBinding((FrameLayout) rootView, rlInfoTopBar, llInfoBack, ivInfoLocation, tvInfoCity, ivInfoWeather, infoTemp);
    }
    // The numeric id becomes its resource name here, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
