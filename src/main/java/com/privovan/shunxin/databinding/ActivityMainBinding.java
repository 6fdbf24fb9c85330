/*
 * Gives typed access to the two views of the activity_main layout, a FrameLayout container and a
 * BottomTabLayout, beneath a LinearLayout root. Both inflate overloads end in bind, which throws a
 * NullPointerException naming the first missing id.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privovan.shunxin.R;
import com.privovan.shunxin.weather.widget.BottomTabLayout;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final BottomTabLayout bottomTab;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout mainContainer, @NonNull BottomTabLayout bottomTab) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
    this.bottomTab = bottomTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the layout root is returned instead of parent. Attaching then happens by
    // hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // main_container is checked before bottom_tab, so if both are absent the error names
    // main_container.
    missingId: {
      id = R.id.main_container;
      FrameLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.bottom_tab;
      BottomTabLayout bottomTab = rootView.findViewById(id);
      if (bottomTab == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, mainContainer, bottomTab);
    }
    // Resolves the id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
