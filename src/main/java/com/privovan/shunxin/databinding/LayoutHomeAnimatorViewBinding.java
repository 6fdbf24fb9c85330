/*
 * Wraps the views of a merge layout, which has no root view of its own. inflate adds the layout's
 * children directly into the given parent and then calls bind on that parent. bind looks up six
 * required views there by id and builds the binding only when all six are present. Otherwise it
 * turns the id of the first missing view into its resource name and reports it in a
 * NullPointerException. Callers keep the returned object and read its public fields instead of
 * repeating the lookups.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.privovan.shunxin.R;
import java.util.Objects;

/**
 * Binding for layout_home_animator_view, a merge layout inflated straight into a caller's parent; the root held
 * here is that parent.
 */
public final class LayoutHomeAnimatorViewBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or the view passed to bind, rather than a view from the
   * layout. A merge layout has no single root, and getRoot returns this view unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView weatherBg1;

  @NonNull
  public final ImageView weatherBottomBg;

  @NonNull
  public final LottieAnimationView imageYun1;

  @NonNull
  public final LottieAnimationView imageYun2;

  @NonNull
  public final LottieAnimationView imageFull;

  @NonNull
  public final ImageView imageModel;

  private LayoutHomeAnimatorViewBinding(@NonNull View rootView, @NonNull ImageView weatherBg1, @NonNull ImageView weatherBottomBg, @NonNull LottieAnimationView imageYun1, @NonNull LottieAnimationView imageYun2, @NonNull LottieAnimationView imageFull, @NonNull ImageView imageModel) {
    this.rootView = rootView;
    this.weatherBg1 = weatherBg1;
    this.weatherBottomBg = weatherBottomBg;
    this.imageYun1 = imageYun1;
    this.imageYun2 = imageYun2;
    this.imageFull = imageFull;
    this.imageModel = imageModel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeAnimatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout cannot be inflated without a parent to receive its children. This check makes
    // a null parent fail with the message "parent" before any inflation starts.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent and no attach flag, the inflater attaches the children straight to
    // parent. That is why the following bind searches parent itself.
    inflater.inflate(R.layout.layout_home_animator_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutHomeAnimatorViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after any break it still holds the id that failed. Lookups
    // run in field order: if both image_yun1 and image_model are missing, image_yun1 is the one
    // reported.
    missingId: {
      id = R.id.weather_bg1;
      ImageView weatherBg1 = rootView.findViewById(id);
      if (weatherBg1 == null) {
        break missingId;
      }

      id = R.id.weather_bottom_bg;
      ImageView weatherBottomBg = rootView.findViewById(id);
      if (weatherBottomBg == null) {
        break missingId;
      }

      id = R.id.image_yun1;
      LottieAnimationView imageYun1 = rootView.findViewById(id);
      if (imageYun1 == null) {
        break missingId;
      }

      id = R.id.image_yun2;
      LottieAnimationView imageYun2 = rootView.findViewById(id);
      if (imageYun2 == null) {
        break missingId;
      }

      id = R.id.image_full;
      LottieAnimationView imageFull = rootView.findViewById(id);
      if (imageFull == null) {
        break missingId;
      }

      id = R.id.image_model;
      ImageView imageModel = rootView.findViewById(id);
      if (imageModel == null) {
        break missingId;
      }

      return new LayoutHomeAnimatorViewBinding(rootView, weatherBg1, weatherBottomBg, imageYun1, imageYun2, imageFull, imageModel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
