/*
 * Holds the FrameLayout root of dialog_push_alert together with its close and tv_open_notification
 * TextViews. Both inflate overloads inflate the layout and go through bind. bind finds the two
 * TextViews under the root and throws a NullPointerException naming the missing id if either
 * lookup returns null.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovan.shunxin.R;

public final class DialogPushAlertBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final TextView tvOpenNotification;

  private DialogPushAlertBinding(@NonNull FrameLayout rootView, @NonNull TextView close, @NonNull TextView tvOpenNotification) {
    this.rootView = rootView;
    this.close = close;
    this.tvOpenNotification = tvOpenNotification;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPushAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPushAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the root's layout_ attributes become LayoutParams for that parent,
    // even though attaching is left to addView.
    View root = inflater.inflate(R.layout.dialog_push_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPushAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      TextView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.tv_open_notification;
      TextView tvOpenNotification = rootView.findViewById(id);
      if (tvOpenNotification == null) {
        break missingId;
      }

      // The root cast to FrameLayout throws ClassCastException if the layout's root element is of
      // another type, before any holder is created.
      return new DialogPushAlertBinding((FrameLayout) rootView, close, tvOpenNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
