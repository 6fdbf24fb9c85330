/*
 * Gives typed access to three views of a layout whose root is a RelativeLayout. inflate builds the
 * view tree, optionally adds it to a parent, and hands the root to bind. bind finds the image view
 * and the two text views by id. If any of them is absent, bind stops at the first missing one and
 * throws a NullPointerException naming its resource.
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

/**
 * Holds the views of layout_home_cctv_view.
 */
public final class LayoutHomeCctvViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cctvImage;

  @NonNull
  public final TextView cctvMtitle;

  @NonNull
  public final TextView cctvTime;

  private LayoutHomeCctvViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cctvImage, @NonNull TextView cctvMtitle, @NonNull TextView cctvTime) {
    this.rootView = rootView;
    this.cctvImage = cctvImage;
    this.cctvMtitle = cctvMtitle;
    this.cctvTime = cctvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeCctvViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no layout params from a container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeCctvViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent without adding the root. The addView below does the attaching, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_home_cctv_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeCctvViewBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before each lookup, a break carries the failing id to the code after
    // the block. For example, if only cctv_time is absent, the message names cctv_time.
    missingId: {
      id = R.id.cctv_image;
      ImageView cctvImage = rootView.findViewById(id);
      if (cctvImage == null) {
        break missingId;
      }

      id = R.id.cctv_mtitle;
      TextView cctvMtitle = rootView.findViewById(id);
      if (cctvMtitle == null) {
        break missingId;
      }

      id = R.id.cctv_time;
      TextView cctvTime = rootView.findViewById(id);
      if (cctvTime == null) {
        break missingId;
      }

      // The cast expects the given root to be the layout's RelativeLayout; binding any other kind
      // of view throws ClassCastException.
      return new LayoutHomeCctvViewBinding((RelativeLayout) rootView, cctvImage, cctvMtitle, cctvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
