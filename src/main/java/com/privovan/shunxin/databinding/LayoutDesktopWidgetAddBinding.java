/*
 * Binds layout_desktop_widget_add: a Banner, a CircleIndicator from the same banner library, and
 * an add button text under a LinearLayout root. inflate creates the tree and passes it to bind.
 * bind looks up bt_banner, circle_indicator and tv_widget_add in that order. The first one absent
 * is named in a NullPointerException; if all three are found, the private constructor stores them.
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
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

/**
 * Holds the views of layout_desktop_widget_add (DesktopWidgetView).
 */
public final class LayoutDesktopWidgetAddBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner btBanner;

  @NonNull
  public final CircleIndicator circleIndicator;

  @NonNull
  public final TextView tvWidgetAdd;

  /**
   * Private; only bind constructs instances, after the three lookups have succeeded.
   */
  private LayoutDesktopWidgetAddBinding(@NonNull LinearLayout rootView, @NonNull Banner btBanner,
      @NonNull CircleIndicator circleIndicator, @NonNull TextView tvWidgetAdd) {
    this.rootView = rootView;
    this.btBanner = btBanner;
    this.circleIndicator = circleIndicator;
    this.tvWidgetAdd = tvWidgetAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDesktopWidgetAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDesktopWidgetAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the layout root that bind expects. A true
    // attachToParent requires a non-null parent, as addView is called on it.
    View root = inflater.inflate(R.layout.layout_desktop_widget_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDesktopWidgetAddBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. If circle_indicator is missing, id stays R.id.circle_indicator
    // and the message names it.
    int id;
    missingId: {
      id = R.id.bt_banner;
      Banner btBanner = rootView.findViewById(id);
      if (btBanner == null) {
        break missingId;
      }

      id = R.id.circle_indicator;
      CircleIndicator circleIndicator = rootView.findViewById(id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.tv_widget_add;
      TextView tvWidgetAdd = rootView.findViewById(id);
      if (tvWidgetAdd == null) {
        break missingId;
      }

      // Reached only when all three views exist. The cast throws ClassCastException for a root
      // that is not a LinearLayout.
      return new LayoutDesktopWidgetAddBinding((LinearLayout) rootView, btBanner, circleIndicator,
          tvWidgetAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
