/*
 * Binds the page_weather_net_error layout, a ConstraintLayout whose root is also exposed as
 * layoutErrorRoot. The root holds two TextViews, a ConstraintLayout Group, a Lottie animation
 * view, an ImageView and one plain View. inflate builds the tree and hands it to bind, which
 * checks six ids in a fixed order. bind returns the binding only when every id is found, and
 * otherwise throws naming the first absent one.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.privovan.shunxin.R;

public final class PageWeatherNetErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnNetError;

  /**
   * A ConstraintLayout Group, which in that library sets the visibility of the views it
   * references, so changing it shows or hides several views at once.
   */
  @NonNull
  public final Group errorResult;

  @NonNull
  public final ConstraintLayout layoutErrorRoot;

  @NonNull
  public final LottieAnimationView loadingAnim;

  @NonNull
  public final TextView tvNetError;

  /**
   * Typed as plain View, so any view class carrying the view_bt id satisfies the lookup.
   */
  @NonNull
  public final View viewBt;

  @NonNull
  public final ImageView weatherViewBt;

  private PageWeatherNetErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnNetError, @NonNull Group errorResult,
      @NonNull ConstraintLayout layoutErrorRoot, @NonNull LottieAnimationView loadingAnim,
      @NonNull TextView tvNetError, @NonNull View viewBt, @NonNull ImageView weatherViewBt) {
    this.rootView = rootView;
    this.btnNetError = btnNetError;
    this.errorResult = errorResult;
    this.layoutErrorRoot = layoutErrorRoot;
    this.loadingAnim = loadingAnim;
    this.tvNetError = tvNetError;
    this.viewBt = viewBt;
    this.weatherViewBt = weatherViewBt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageWeatherNetErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageWeatherNetErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.page_weather_net_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageWeatherNetErrorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_net_error;
      TextView btnNetError = rootView.findViewById(id);
      if (btnNetError == null) {
        break missingId;
      }

      id = R.id.error_result;
      Group errorResult = rootView.findViewById(id);
      if (errorResult == null) {
        break missingId;
      }

      // The root is cast rather than looked up. The cast sits between the Group and Lottie
      // lookups, so a root that is not a ConstraintLayout throws ClassCastException only after the
      // first two ids have been found.
      ConstraintLayout layoutErrorRoot = (ConstraintLayout) rootView;

      id = R.id.loading_anim;
      // Requires a LottieAnimationView or a subclass under this id; any other view type fails the
      // assignment with ClassCastException.
      LottieAnimationView loadingAnim = rootView.findViewById(id);
      if (loadingAnim == null) {
        break missingId;
      }

      id = R.id.tv_net_error;
      TextView tvNetError = rootView.findViewById(id);
      if (tvNetError == null) {
        break missingId;
      }

      id = R.id.view_bt;
      View viewBt = rootView.findViewById(id);
      if (viewBt == null) {
        break missingId;
      }

      id = R.id.weather_view_bt;
      ImageView weatherViewBt = rootView.findViewById(id);
      if (weatherViewBt == null) {
        break missingId;
      }

      return new PageWeatherNetErrorBinding((ConstraintLayout) rootView, btnNetError, errorResult,
          layoutErrorRoot, loadingAnim, tvNetError, viewBt, weatherViewBt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
