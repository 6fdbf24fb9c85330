/*
 * Binds a FrameLayout-rooted layout that holds one required FrameLayout with id frame_setting.
 * inflate creates and optionally attaches the tree. bind looks up that single id and throws a
 * NullPointerException naming it when it is absent.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privovan.shunxin.R;

/**
 * Holds the views of settings_activity (the settings page, which holds the settings fragment).
 */
public final class SettingsActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * findViewById also checks the view it is called on. This field therefore differs from rootView
   * unless the root itself carries the frame_setting id.
   */
  @NonNull
  public final FrameLayout frameSetting;

  private SettingsActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameSetting) {
    this.rootView = rootView;
    this.frameSetting = frameSetting;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that attaching stays under the caller's control. The addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    // The only lookup, so reaching the code after this block means frame_setting is not on the
    // root or any of its descendants.
    missingId: {
      id = R.id.frame_setting;
      FrameLayout frameSetting = rootView.findViewById(id);
      if (frameSetting == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a root of another type throws ClassCastException.
      return new SettingsActivityBinding((FrameLayout) rootView, frameSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
