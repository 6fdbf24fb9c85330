/*
 * Wraps the dialog_city_select_view layout, rooted in a FrameLayout, and keeps its image view and
 * three text views in public final fields. inflate builds the layout without attaching it and adds
 * it to parent only when attachToParent is true. It then hands the new root to bind, which finds
 * im, tv_context, tvDefault and tv_select in that order.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovan.shunxin.R;

public final class DialogCitySelectViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView im;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final TextView tvDefault;

  @NonNull
  public final TextView tvSelect;

  private DialogCitySelectViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView im,
      @NonNull TextView tvContext, @NonNull TextView tvDefault, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.im = im;
    this.tvContext = tvContext;
    this.tvDefault = tvDefault;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCitySelectViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the root's layout_ attributes into layout
    // params, because it needs a parent to create them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCitySelectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_city_select_view, parent, false);
    // Adds the root once. Calling with attachToParent true requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCitySelectViewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.im;
      ImageView im = rootView.findViewById(id);
      if (im == null) {
        break missingId;
      }

      id = R.id.tv_context;
      TextView tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }

      id = R.id.tvDefault;
      TextView tvDefault = rootView.findViewById(id);
      if (tvDefault == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = rootView.findViewById(id);
      if (tvSelect == null) {
        break missingId;
      }

      // The FrameLayout cast follows the four lookups, so a missing child is reported before a
      // wrong root type.
      return new DialogCitySelectViewBinding((FrameLayout) rootView, im, tvContext, tvDefault,
          tvSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
