/*
 * Binds the window_permission_check_agin layout and gives typed access to its three text views
 * under a LinearLayout root. Both inflate overloads end in bind, which looks the views up in
 * declaration order and returns a binding only when all three are found. A missing view stops the
 * lookups and raises NullPointerException with that view's resource name.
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
import com.privovan.shunxin.R;

public final class WindowPermissionCheckAginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvCancel;

  private WindowPermissionCheckAginBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent, @NonNull TextView tvAgree, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvAgree = tvAgree;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowPermissionCheckAginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowPermissionCheckAginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and attaches afterwards, so bind receives the layout root even when a
    // parent is given.
    View root = inflater.inflate(R.layout.window_permission_check_agin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowPermissionCheckAginBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out with id set to the view just searched; for example, a layout
    // without tv_agree fails on that id, and tv_cancel is never looked up.
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = rootView.findViewById(id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      return new WindowPermissionCheckAginBinding((LinearLayout) rootView, tvContent, tvAgree, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
