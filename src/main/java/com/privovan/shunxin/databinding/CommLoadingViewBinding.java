/*
 * Binds the comm_loading_view layout, a LinearLayout root holding a LottieAnimationView, and
 * exposes that root twice: through getRoot and as commLoadingRlyt. inflate creates the root
 * unattached, adds it to parent when attachToParent is true, and then binds it.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.privovan.shunxin.R;

public final class CommLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, because the layout's root itself carries this id. bind fills both
   * fields from one cast.
   */
  @NonNull
  public final LinearLayout commLoadingRlyt;

  @NonNull
  public final LottieAnimationView lottliAnimLoading;

  private CommLoadingViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout commLoadingRlyt, @NonNull LottieAnimationView lottliAnimLoading) {
    this.rootView = rootView;
    this.commLoadingRlyt = commLoadingRlyt;
    this.lottliAnimLoading = lottliAnimLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comm_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommLoadingViewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    LinearLayout commLoadingRlyt = (LinearLayout) rootView;

    // The cast above runs before any lookup. A root that is not a LinearLayout fails with
    // ClassCastException before lottli_anim_loading is searched.
    int id;
    missingId: {
      id = R.id.lottli_anim_loading;
      LottieAnimationView lottliAnimLoading = rootView.findViewById(id);
      if (lottliAnimLoading == null) {
        break missingId;
      }

      return new CommLoadingViewBinding((LinearLayout) rootView, commLoadingRlyt,
          lottliAnimLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
