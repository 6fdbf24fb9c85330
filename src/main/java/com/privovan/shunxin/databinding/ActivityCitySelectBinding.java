/*
 * Wraps the activity_city_select layout in a binding that exposes seventeen of its views, from the
 * status bar down to two GridView fields. Either inflate overload creates the view tree and hands
 * its root to bind, and bind can also be used alone on a root inflated elsewhere. bind checks each
 * id in the order of the fields and stops at the first one it cannot find, so a returned binding
 * never holds a null field. The fields are final and set once, so they keep pointing at the views
 * of this one inflation.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovan.shunxin.R;

/**
 * Binding for R.layout.activity_city_select (CitySelectActivity), whose root is a LinearLayout.
 */
public final class ActivityCitySelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final ImageView imBack;

  @NonNull
  public final FrameLayout frameCity;

  /**
   * Declared as TextView, so bind accepts any TextView subclass carrying the et id.
   */
  @NonNull
  public final TextView et;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final FrameLayout frameLocation;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvSymbolL;

  @NonNull
  public final TextView tvLocationHint;

  @NonNull
  public final TextView tvSymbolR;

  @NonNull
  public final LinearLayout llIpCity;

  @NonNull
  public final FrameLayout frameProvince;

  @NonNull
  public final TextView tvProvince;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final LinearLayout linHotCity;

  @NonNull
  public final GridView gv;

  @NonNull
  public final GridView gv2;

  private ActivityCitySelectBinding(@NonNull LinearLayout rootView, @NonNull View statusBar, @NonNull ImageView imBack, @NonNull FrameLayout frameCity, @NonNull TextView et, @NonNull TextView cancel, @NonNull FrameLayout frameLocation, @NonNull TextView tvLocation, @NonNull TextView tvSymbolL, @NonNull TextView tvLocationHint, @NonNull TextView tvSymbolR, @NonNull LinearLayout llIpCity, @NonNull FrameLayout frameProvince, @NonNull TextView tvProvince, @NonNull TextView tvCity, @NonNull LinearLayout linHotCity, @NonNull GridView gv, @NonNull GridView gv2) {
    this.rootView = rootView;
    this.statusBar = statusBar;
    this.imBack = imBack;
    this.frameCity = frameCity;
    this.et = et;
    this.cancel = cancel;
    this.frameLocation = frameLocation;
    this.tvLocation = tvLocation;
    this.tvSymbolL = tvSymbolL;
    this.tvLocationHint = tvLocationHint;
    this.tvSymbolR = tvSymbolR;
    this.llIpCity = llIpCity;
    this.frameProvince = frameProvince;
    this.tvProvince = tvProvince;
    this.tvCity = tvCity;
    this.linHotCity = linHotCity;
    this.gv = gv;
    this.gv2 = gv2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCitySelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCitySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the inflater returns the layout root itself while parent
    // still supplies layout params. If attachToParent is true and parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_city_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCitySelectBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Checks run from status_bar to gv2; when two views are missing, only the earlier one is
    // reported.
    missingId: {
      id = R.id.status_bar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.im_back;
      ImageView imBack = rootView.findViewById(id);
      if (imBack == null) {
        break missingId;
      }

      id = R.id.frame_city;
      FrameLayout frameCity = rootView.findViewById(id);
      if (frameCity == null) {
        break missingId;
      }

      id = R.id.et;
      TextView et = rootView.findViewById(id);
      if (et == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.frame_location;
      FrameLayout frameLocation = rootView.findViewById(id);
      if (frameLocation == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_symbol_l;
      TextView tvSymbolL = rootView.findViewById(id);
      if (tvSymbolL == null) {
        break missingId;
      }

      id = R.id.tv_location_hint;
      TextView tvLocationHint = rootView.findViewById(id);
      if (tvLocationHint == null) {
        break missingId;
      }

      id = R.id.tv_symbol_r;
      TextView tvSymbolR = rootView.findViewById(id);
      if (tvSymbolR == null) {
        break missingId;
      }

      id = R.id.ll_ip_city;
      LinearLayout llIpCity = rootView.findViewById(id);
      if (llIpCity == null) {
        break missingId;
      }

      id = R.id.frame_province;
      FrameLayout frameProvince = rootView.findViewById(id);
      if (frameProvince == null) {
        break missingId;
      }

      id = R.id.tv_province;
      TextView tvProvince = rootView.findViewById(id);
      if (tvProvince == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = rootView.findViewById(id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.lin_hot_city;
      LinearLayout linHotCity = rootView.findViewById(id);
      if (linHotCity == null) {
        break missingId;
      }

      id = R.id.gv;
      GridView gv = rootView.findViewById(id);
      if (gv == null) {
        break missingId;
      }

      id = R.id.gv2;
      GridView gv2 = rootView.findViewById(id);
      if (gv2 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Otherwise a ClassCastException
      // is thrown instead of the missing-view error.
      return new ActivityCitySelectBinding((LinearLayout) rootView, statusBar, imBack, frameCity, et, cancel, frameLocation, tvLocation, tvSymbolL, tvLocationHint, tvSymbolR, llIpCity, frameProvince, tvProvince, tvCity, linHotCity, gv, gv2);
    }
    // Turns the numeric id into its full resource name, so the message names the missing view, for
    // example ending in id/frame_city when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
