/*
 * Inflates activity_about_us and holds typed references to its seven required views. inflate only
 * creates the tree and hands it to bind. bind looks each id up under the root in a fixed order and
 * throws a NullPointerException naming the first one absent, so a returned binding never holds a
 * null field.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melrivik.thirdlibrary.widget.TitleBar;
import com.privovan.shunxin.R;

/**
 * Holds the views of activity_about_us (the about page).
 */
public final class ActivityAboutUsBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the root to LinearLayout, so a layout with another root
   * class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar title;

  @NonNull
  public final ImageView im;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvVersionName;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvAboutUsBottomTips;

  private ActivityAboutUsBinding(@NonNull LinearLayout rootView, @NonNull TitleBar title, @NonNull ImageView im, @NonNull TextView tvName, @NonNull TextView tvVersionName, @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tvAboutUsBottomTips) {
    this.rootView = rootView;
    this.title = title;
    this.im = im;
    this.tvName = tvName;
    this.tvVersionName = tvVersionName;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvAboutUsBottomTips = tvAboutUsBottomTips;
  }

  /**
   * Narrows ViewBinding's View return type, so callers get the LinearLayout without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, with parent only supplying layout params. The view is added by
    // hand when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view being sought, so
    // the error names the first missing one.
    missingId: {
      id = R.id.title;
      TitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.im;
      ImageView im = rootView.findViewById(id);
      if (im == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_version_name;
      TextView tvVersionName = rootView.findViewById(id);
      if (tvVersionName == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_about_us_bottom_tips;
      TextView tvAboutUsBottomTips = rootView.findViewById(id);
      if (tvAboutUsBottomTips == null) {
        break missingId;
      }

      return new ActivityAboutUsBinding((LinearLayout) rootView, title, im, tvName, tvVersionName, tv1, tv2, tvAboutUsBottomTips);
    }
    // For example, with title and im present but tv_name absent, the message ends in the resource
    // name of tv_name, such as "…:id/tv_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
