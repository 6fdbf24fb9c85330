/*
 * Holds the six child views of dialog_street_gift_turntable: an ad material view, two Lottie
 * animation views, a close image, a description text and a plain View. inflate inflates the layout
 * and calls bind. bind looks the children up in a fixed order and builds the holder only when all
 * six exist; the first absent id ends the search with a NullPointerException naming it. Every
 * field is final and set once in the private constructor.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.privovan.shunxin.R;
import com.privovan.shunxin.ad.widget.GiftPictureAdMaterialView2;

/**
 * Binding for R.layout.dialog_street_gift_turntable. Its root must be a FrameLayout.
 */
public final class DialogStreetGiftTurntableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GiftPictureAdMaterialView2 advMaterialView;

  @NonNull
  public final LottieAnimationView animTurntable;

  @NonNull
  public final ImageView ivClose;

  /**
   * animTurntable and turntableStart are both LottieAnimationView, so only their ids in bind tell
   * them apart.
   */
  @NonNull
  public final LottieAnimationView turntableStart;

  @NonNull
  public final TextView tvDesc;

  /**
   * Typed as View, so the lookup of v_play accepts any view class and cannot fail on a cast.
   */
  @NonNull
  public final View vPlay;

  private DialogStreetGiftTurntableBinding(@NonNull FrameLayout rootView,
      @NonNull GiftPictureAdMaterialView2 advMaterialView, @NonNull LottieAnimationView animTurntable,
      @NonNull ImageView ivClose, @NonNull LottieAnimationView turntableStart,
      @NonNull TextView tvDesc, @NonNull View vPlay) {
    this.rootView = rootView;
    this.advMaterialView = advMaterialView;
    this.animTurntable = animTurntable;
    this.ivClose = ivClose;
    this.turntableStart = turntableStart;
    this.tvDesc = tvDesc;
    this.vPlay = vPlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStreetGiftTurntableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStreetGiftTurntableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_street_gift_turntable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStreetGiftTurntableBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which id is reported when several are missing. With both iv_close
    // and tv_desc absent, the block exits at iv_close, so id is R.id.iv_close and tv_desc is never
    // checked.
    missingId: {
      id = R.id.adv_material_view;
      GiftPictureAdMaterialView2 advMaterialView = rootView.findViewById(id);
      if (advMaterialView == null) {
        break missingId;
      }

      id = R.id.anim_turntable;
      LottieAnimationView animTurntable = rootView.findViewById(id);
      if (animTurntable == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.turntable_start;
      LottieAnimationView turntableStart = rootView.findViewById(id);
      if (turntableStart == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.v_play;
      View vPlay = rootView.findViewById(id);
      if (vPlay == null) {
        break missingId;
      }

      // All six lookups have passed here, so no constructor argument is null.
      return new DialogStreetGiftTurntableBinding((FrameLayout) rootView, advMaterialView,
          animTurntable, ivClose, turntableStart, tvDesc, vPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
