/*
 * Collects six views of the activity_push_setting layout beneath its LinearLayout root: a
 * TitleBar, a RecyclerView, two RelativeLayouts and two TextViews. inflate creates the view tree
 * and hands the root to bind. bind searches the ids in field order and returns a binding only when
 * all six were found; otherwise it throws a NullPointerException with the missing id's name.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.melrivik.thirdlibrary.widget.TitleBar;
import com.privovan.shunxin.R;

/**
 * Holds the views of activity_push_setting (the daily push screen).
 */
public final class ActivityPushSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar title;

  @NonNull
  public final RecyclerView rvCity;

  @NonNull
  public final RelativeLayout relDayTime;

  @NonNull
  public final TextView tvDayTime;

  @NonNull
  public final RelativeLayout relNightTime;

  @NonNull
  public final TextView tvNightTime;

  /**
   * Only bind constructs this, so every field has passed its null check.
   */
  private ActivityPushSettingBinding(@NonNull LinearLayout rootView, @NonNull TitleBar title, @NonNull RecyclerView rvCity, @NonNull RelativeLayout relDayTime, @NonNull TextView tvDayTime, @NonNull RelativeLayout relNightTime, @NonNull TextView tvNightTime) {
    this.rootView = rootView;
    this.title = title;
    this.rvCity = rvCity;
    this.relDayTime = relDayTime;
    this.tvDayTime = tvDayTime;
    this.relNightTime = relNightTime;
    this.tvNightTime = tvNightTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout params are applied and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false so the layout root comes back instead of parent. If attachToParent is
    // true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_push_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushSettingBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so leaving the block through a break reports exactly the
    // view that failed; title is tried first and tv_night_time last.
    missingId: {
      id = R.id.title;
      TitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.rv_city;
      RecyclerView rvCity = rootView.findViewById(id);
      if (rvCity == null) {
        break missingId;
      }

      id = R.id.rel_day_time;
      RelativeLayout relDayTime = rootView.findViewById(id);
      if (relDayTime == null) {
        break missingId;
      }

      id = R.id.tv_day_time;
      TextView tvDayTime = rootView.findViewById(id);
      if (tvDayTime == null) {
        break missingId;
      }

      id = R.id.rel_night_time;
      RelativeLayout relNightTime = rootView.findViewById(id);
      if (relNightTime == null) {
        break missingId;
      }

      id = R.id.tv_night_time;
      TextView tvNightTime = rootView.findViewById(id);
      if (tvNightTime == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root and otherwise throws ClassCastException.
      return new ActivityPushSettingBinding((LinearLayout) rootView, title, rvCity, relDayTime, tvDayTime, relNightTime, tvNightTime);
    }
    // Maps the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
