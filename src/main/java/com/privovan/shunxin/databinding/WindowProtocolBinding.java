/*
 * Binds the views of the window_protocol layout to typed fields so callers skip repeated id
 * lookups. Both inflate methods end in bind, and a caller holding an already inflated root can
 * call bind directly. bind resolves the agree, content and un-agree views by id, and builds the
 * holder only when all three are found; otherwise it throws.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melrivik.thirdlibrary.widget.shapview.ShapeView;
import com.privovan.shunxin.R;

public final class WindowProtocolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeView tvAgree;

  @NonNull
  public final ShapeView tvContent;

  @NonNull
  public final TextView tvUnAgree;

  private WindowProtocolBinding(@NonNull LinearLayout rootView, @NonNull ShapeView tvAgree,
      @NonNull ShapeView tvContent, @NonNull TextView tvUnAgree) {
    this.rootView = rootView;
    this.tvAgree = tvAgree;
    this.tvContent = tvContent;
    this.tvUnAgree = tvUnAgree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToParent false. A given parent still supplies layout params
    // for the root, and the root is added to the parent by hand below only when requested.
    View root = inflater.inflate(R.layout.window_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in the order agree, content, un-agree. If both content and un-agree were
   * missing, the error names only content, because the first failed lookup breaks out of the
   * block.
   */
  @NonNull
  public static WindowProtocolBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_Agree;
      ShapeView tvAgree = rootView.findViewById(id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_content;
      ShapeView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_unAgree;
      TextView tvUnAgree = rootView.findViewById(id);
      if (tvUnAgree == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new WindowProtocolBinding((LinearLayout) rootView, tvAgree, tvContent, tvUnAgree);
    }
    // getResourceName turns the int id into its package:type/name form so the message names the
    // missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
