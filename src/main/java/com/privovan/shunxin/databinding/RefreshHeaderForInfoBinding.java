/*
 * Binds the refresh_header_for_info layout, whose RelativeLayout root is also exposed as
 * srlClassicsCenter, with a required ImageView and TextView beneath it. inflate creates the tree
 * and passes it to bind. bind returns the binding when both ids are found, and otherwise throws
 * naming the first one missing, checking the icon before the title.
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

public final class RefreshHeaderForInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a separate child: bind stores the root here, so it is the same view that getRoot returns.
   */
  @NonNull
  public final RelativeLayout srlClassicsCenter;

  @NonNull
  public final ImageView srlClassicsIcon;

  @NonNull
  public final TextView srlClassicsTitle;

  private RefreshHeaderForInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout srlClassicsCenter, @NonNull ImageView srlClassicsIcon,
      @NonNull TextView srlClassicsTitle) {
    this.rootView = rootView;
    this.srlClassicsCenter = srlClassicsCenter;
    this.srlClassicsIcon = srlClassicsIcon;
    this.srlClassicsTitle = srlClassicsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshHeaderForInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshHeaderForInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching happens afterwards, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.refresh_header_for_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshHeaderForInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // A root that is not a RelativeLayout throws ClassCastException here, before any id is
      // looked up, so in that case the missing-view exception is never reached.
      RelativeLayout srlClassicsCenter = (RelativeLayout) rootView;

      id = R.id.srl_classics_icon;
      ImageView srlClassicsIcon = rootView.findViewById(id);
      if (srlClassicsIcon == null) {
        break missingId;
      }

      id = R.id.srl_classics_title;
      TextView srlClassicsTitle = rootView.findViewById(id);
      if (srlClassicsTitle == null) {
        break missingId;
      }

      return new RefreshHeaderForInfoBinding((RelativeLayout) rootView, srlClassicsCenter,
          srlClassicsIcon, srlClassicsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
