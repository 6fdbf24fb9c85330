/*
 * Binds the three views of a RelativeLayout-rooted pop-up: an AdPopMaterialView, a close ImageView
 * and a countdown TextView. inflate creates the tree, attaches it only on request, and passes the
 * root to bind. bind finds the views in that order and throws a NullPointerException naming the
 * first missing id.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privovan.shunxin.R;
import com.privovan.shunxin.ad.widget.AdPopMaterialView;

/**
 * Binding for R.layout.window_ad_pop (the home pop-up ad, AdPopDialog).
 */
public final class WindowAdPopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * findViewById is generic, so the result is cast to AdPopMaterialView at the assignment in bind.
   * A view with this id of another class throws ClassCastException there.
   */
  @NonNull
  public final AdPopMaterialView adPop;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView tvCountDown;

  private WindowAdPopBinding(@NonNull RelativeLayout rootView, @NonNull AdPopMaterialView adPop,
      @NonNull ImageView close, @NonNull TextView tvCountDown) {
    this.rootView = rootView;
    this.adPop = adPop;
    this.close = close;
    this.tvCountDown = tvCountDown;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowAdPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowAdPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The root is added below only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.window_ad_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowAdPopBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break names the failing view. For example, if
    // close is missing, the message names close and tv_count_down is never looked up.
    missingId: {
      id = R.id.ad_pop;
      AdPopMaterialView adPop = rootView.findViewById(id);
      if (adPop == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = rootView.findViewById(id);
      if (tvCountDown == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a root of another type throws ClassCastException.
      return new WindowAdPopBinding((RelativeLayout) rootView, adPop, close, tvCountDown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
