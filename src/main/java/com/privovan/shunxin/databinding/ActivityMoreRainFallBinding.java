/*
 * Exposes the three views of the activity_more_rain_fall layout, a TitleBar, a SmartRecycleView
 * and a LinearLayout, beneath a LinearLayout root. inflate creates the tree and passes its root to
 * bind. bind looks up each id once and fails with a NullPointerException naming the first one
 * absent.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melrivik.thirdlibrary.widget.TitleBar;
import com.melrivik.thirdlibrary.widget.smartlayout.recycleview.SmartRecycleView;
import com.privovan.shunxin.R;

/**
 * Holds the views of activity_more_rain_fall (the rainy days of the 40-day forecast).
 */
public final class ActivityMoreRainFallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar title;

  @NonNull
  public final SmartRecycleView recycleView;

  @NonNull
  public final LinearLayout linErrorView;

  /**
   * Private; bind calls it only after title, recycle_view and lin_error_view have all been found.
   */
  private ActivityMoreRainFallBinding(@NonNull LinearLayout rootView, @NonNull TitleBar title, @NonNull SmartRecycleView recycleView, @NonNull LinearLayout linErrorView) {
    this.rootView = rootView;
    this.title = title;
    this.recycleView = recycleView;
    this.linErrorView = linErrorView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreRainFallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreRainFallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root. It is added to parent afterwards
    // only if attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_more_rain_fall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreRainFallBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break leaves the missing one in id.
    missingId: {
      id = R.id.title;
      TitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      SmartRecycleView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.lin_error_view;
      LinearLayout linErrorView = rootView.findViewById(id);
      if (linErrorView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a LinearLayout.
      return new ActivityMoreRainFallBinding((LinearLayout) rootView, title, recycleView, linErrorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
