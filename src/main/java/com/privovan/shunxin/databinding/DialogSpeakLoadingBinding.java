/*
 * Wraps dialog_speak_loading, exposing its FrameLayout root and the tv_progress TextView. inflate
 * creates the view tree, optionally adds it to a parent, and passes it to bind, which needs only
 * one lookup.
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

/**
 * Binding for R.layout.dialog_speak_loading. Its root must be a FrameLayout.
 */
public final class DialogSpeakLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvProgress;

  private DialogSpeakLoadingBinding(@NonNull FrameLayout rootView, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpeakLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpeakLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_speak_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpeakLoadingBinding bind(@NonNull View rootView) {
    // One lookup is enough, so a plain if replaces the labeled block. The result matches the other
    // bindings: a missing tv_progress throws a NullPointerException whose message ends with its
    // resource name.
    int id = R.id.tv_progress;
    TextView tvProgress = rootView.findViewById(id);
    if (tvProgress == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The FrameLayout cast is checked only here, after the lookup has succeeded.
    return new DialogSpeakLoadingBinding((FrameLayout) rootView, tvProgress);
  }
}
