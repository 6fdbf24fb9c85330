/*
 * Binds the four views of a LinearLayout-rooted pop-up layout: a Banner, its CircleIndicator and
 * two text views. inflate creates the tree, attaches it to a parent only when asked, and passes
 * the root to bind. bind finds the views by id in the order banner, indicator, tips, add. It
 * throws a NullPointerException naming the first one that is missing.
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
 * Holds the views of layout_pop_desktop_widget (PopWidgetView).
 */
public final class LayoutPopDesktopWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding only finds the Banner and the CircleIndicator and stores them separately; it does
   * not link the indicator to the banner.
   */
  @NonNull
  public final Banner btBanner;

  @NonNull
  public final CircleIndicator circleIndicator;

  @NonNull
  public final TextView tvPopTopTips;

  @NonNull
  public final TextView tvWidgetAdd;

  private LayoutPopDesktopWidgetBinding(@NonNull LinearLayout rootView, @NonNull Banner btBanner,
      @NonNull CircleIndicator circleIndicator, @NonNull TextView tvPopTopTips,
      @NonNull TextView tvWidgetAdd) {
    this.rootView = rootView;
    this.btBanner = btBanner;
    this.circleIndicator = circleIndicator;
    this.tvPopTopTips = tvPopTopTips;
    this.tvWidgetAdd = tvWidgetAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopDesktopWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopDesktopWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params here. addView below attaches the root when
    // requested, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pop_desktop_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopDesktopWidgetBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break reports exactly the view that
    // was not found. For example, if tv_pop_top_tips is missing, the message names it and
    // tv_widget_add is never looked up.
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

      id = R.id.tv_pop_top_tips;
      TextView tvPopTopTips = rootView.findViewById(id);
      if (tvPopTopTips == null) {
        break missingId;
      }

      id = R.id.tv_widget_add;
      TextView tvWidgetAdd = rootView.findViewById(id);
      if (tvWidgetAdd == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root type throws ClassCastException.
      return new LayoutPopDesktopWidgetBinding((LinearLayout) rootView, btBanner, circleIndicator,
          tvPopTopTips, tvWidgetAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
