/*
 * Wraps the gift_result_layout root and its one tv_sure text view. inflate passes the new root to
 * bind, which either returns the binding or throws NullPointerException naming tv_sure.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovan.shunxin.R;

/**
 * Binding for R.layout.gift_result_layout. Its root must be a FrameLayout.
 */
public final class GiftResultLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvSure;

  private GiftResultLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root. A caller passing
    // attachToParent true must also pass a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.gift_result_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftResultLayoutBinding bind(@NonNull View rootView) {
    // With only one view to find, there is no labeled block: the check and the throw share a
    // single if.
    int id = R.id.tv_sure;
    TextView tvSure = rootView.findViewById(id);
    if (tvSure == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new GiftResultLayoutBinding((FrameLayout) rootView, tvSure);
  }
}
