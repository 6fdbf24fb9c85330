/*
 * Inflates activity_ad_set and holds typed references to its three required views, cb, title and
 * tvContent. bind checks them in that order beneath the root and throws a NullPointerException
 * naming the first missing id, so every field of a returned binding is non-null.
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
import com.melrivik.thirdlibrary.widget.SwitchButton;
import com.melrivik.thirdlibrary.widget.TitleBar;
import com.privovan.shunxin.R;

public final class ActivityAdSetBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so any other root class in the layout throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchButton cb;

  @NonNull
  public final TitleBar title;

  @NonNull
  public final TextView tvContent;

  private ActivityAdSetBinding(@NonNull LinearLayout rootView, @NonNull SwitchButton cb, @NonNull TitleBar title, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.cb = cb;
    this.title = title;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only shapes the layout params. Attaching happens
    // below and then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_ad_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdSetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cb;
      // The declared type is enforced at this assignment, so a view with id cb that is not a
      // SwitchButton throws ClassCastException.
      SwitchButton cb = rootView.findViewById(id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.title;
      TitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      return new ActivityAdSetBinding((LinearLayout) rootView, cb, title, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
