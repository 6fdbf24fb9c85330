/*
 * Binds the tab_bottom_bar layout: a LinearLayout root, also exposed as llMainTab, holding five
 * TextViews used as tabs. inflate builds the tree and passes it to bind. bind looks the five up in
 * a fixed order (calander, setting, stream, video, weather) and returns the binding only if all
 * are present; otherwise it throws naming the first absent id. That lookup order decides which id
 * is reported when several are missing.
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

public final class TabBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMainTab;

  @NonNull
  public final TextView tabCalander;

  @NonNull
  public final TextView tabSetting;

  @NonNull
  public final TextView tabStream;

  @NonNull
  public final TextView tabVideo;

  @NonNull
  public final TextView tabWeather;

  private TabBottomBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMainTab,
      @NonNull TextView tabCalander, @NonNull TextView tabSetting, @NonNull TextView tabStream,
      @NonNull TextView tabVideo, @NonNull TextView tabWeather) {
    this.rootView = rootView;
    this.llMainTab = llMainTab;
    this.tabCalander = tabCalander;
    this.tabSetting = tabSetting;
    this.tabStream = tabStream;
    this.tabVideo = tabVideo;
    this.tabWeather = tabWeather;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabBottomBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root doubles as llMainTab. It is cast before any lookup, so a root that is not a
      // LinearLayout fails with ClassCastException ahead of any missing-tab error.
      LinearLayout llMainTab = (LinearLayout) rootView;

      id = R.id.tab_calander;
      TextView tabCalander = rootView.findViewById(id);
      if (tabCalander == null) {
        break missingId;
      }

      id = R.id.tab_setting;
      TextView tabSetting = rootView.findViewById(id);
      if (tabSetting == null) {
        break missingId;
      }

      id = R.id.tab_stream;
      TextView tabStream = rootView.findViewById(id);
      if (tabStream == null) {
        break missingId;
      }

      id = R.id.tab_video;
      TextView tabVideo = rootView.findViewById(id);
      if (tabVideo == null) {
        break missingId;
      }

      id = R.id.tab_weather;
      TextView tabWeather = rootView.findViewById(id);
      if (tabWeather == null) {
        break missingId;
      }

      return new TabBottomBarBinding((LinearLayout) rootView, llMainTab, tabCalander, tabSetting,
          tabStream, tabVideo, tabWeather);
    }
    // Reached only through a break, where id holds the lookup that failed. For example, a tree
    // lacking both tab_stream and tab_video reports tab_stream, since it is searched third and its
    // failure leaves the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
