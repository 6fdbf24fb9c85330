/*
 * Binds the views of the window_widget_guide layout, a desktop widget view, a close image and a
 * shaped dialog container, to typed fields. Either inflate method inflates the layout and hands
 * the root to bind, and bind can also be called on a root inflated elsewhere. The holder is
 * created only after every lookup succeeds, so each public field is non-null for the life of the
 * object.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melrivik.thirdlibrary.widget.shapview.ShapeLinearLayout;
import com.privovan.shunxin.R;
import com.privovan.shunxin.weather.widget.DesktopWidgetView;

public final class WindowWidgetGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DesktopWidgetView desktopWidget;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ShapeLinearLayout llWidgetDialog;

  private WindowWidgetGuideBinding(@NonNull LinearLayout rootView,
      @NonNull DesktopWidgetView desktopWidget, @NonNull ImageView ivClose,
      @NonNull ShapeLinearLayout llWidgetDialog) {
    this.rootView = rootView;
    this.desktopWidget = desktopWidget;
    this.ivClose = ivClose;
    this.llWidgetDialog = llWidgetDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowWidgetGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent passed, the inflater does not turn the root's layout_ attributes from the XML
    // into layout params. The view gets params only when some later caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowWidgetGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout params. Attaching happens manually afterwards
    // when attachToParent is true, so the returned binding wraps the same root in both cases.
    View root = inflater.inflate(R.layout.window_widget_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order desktop_widget, iv_close, ll_widget_dialog. The id left in the
   * variable when the block breaks is the first one not found, and only that one is reported.
   */
  @NonNull
  public static WindowWidgetGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.desktop_widget;
      DesktopWidgetView desktopWidget = rootView.findViewById(id);
      if (desktopWidget == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_widget_dialog;
      ShapeLinearLayout llWidgetDialog = rootView.findViewById(id);
      if (llWidgetDialog == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed, whichever way bind was reached.
      return new WindowWidgetGuideBinding((LinearLayout) rootView, desktopWidget, ivClose,
          llWidgetDialog);
    }
    // The id is turned into its full resource name so the exception points at the exact view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
