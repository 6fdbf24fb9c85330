/*
 * Inflates activity_bebug and holds its two required views, title and tvDebugInfo, under a
 * LinearLayout root. bind checks title first, then tv_debug_info, and throws a
 * NullPointerException naming whichever one is missing first.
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
import com.melrivik.thirdlibrary.widget.TitleBar;
import com.privovan.shunxin.R;

/**
 * Holds the views of activity_bebug (the hidden debug page).
 */
public final class ActivityBebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar title;

  @NonNull
  public final TextView tvDebugInfo;

  /**
   * Reached only from bind once both lookups succeed, so neither field is null.
   */
  private ActivityBebugBinding(@NonNull LinearLayout rootView, @NonNull TitleBar title, @NonNull TextView tvDebugInfo) {
    this.rootView = rootView;
    this.title = title;
    this.tvDebugInfo = tvDebugInfo;
  }

  /**
   * Returns the LinearLayout itself. The cast in bind needs that root class or throws
   * ClassCastException.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so bind sees the same tree whether or not it is attached next. Attaching
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_bebug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBebugBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      TitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_debug_info;
      TextView tvDebugInfo = rootView.findViewById(id);
      if (tvDebugInfo == null) {
        break missingId;
      }

      return new ActivityBebugBinding((LinearLayout) rootView, title, tvDebugInfo);
    }
    // For example, with title present but tv_debug_info absent, id stays at tv_debug_info and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
