/*
 * Binds dialog_weather_reminder_view, a LinearLayout root holding a close ImageView and a title
 * TextView. inflate inflates the layout and optionally attaches it before calling bind. bind
 * resolves im_close and then tv_title, and throws a NullPointerException with the resource name of
 * the first one missing.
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

import com.privovan.shunxin.R;

/**
 * Binds the title and the close button of dialog_weather_reminder_view (WeatherReminderDialog).
 */
public final class DialogWeatherReminderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imClose;

  @NonNull
  public final TextView tvTitle;

  private DialogWeatherReminderViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imClose,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imClose = imClose;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWeatherReminderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWeatherReminderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root; with true it would return
    // the parent, and bind would then search and cast the parent instead.
    View root = inflater.inflate(R.layout.dialog_weather_reminder_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWeatherReminderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.im_close;
      ImageView imClose = rootView.findViewById(id);
      if (imClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only these two children are bound; any other view in the layout must be found through
      // getRoot.
      return new DialogWeatherReminderViewBinding((LinearLayout) rootView, imClose, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
