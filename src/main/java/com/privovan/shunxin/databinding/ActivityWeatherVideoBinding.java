/*
 * Inflates or wraps the activity_weather_video layout and exposes its title bar, video view and
 * error text as typed fields. Both inflate overloads end in bind. bind looks each required view up
 * by id under the root and builds the holder only when all three are found. A missing view ends in
 * a NullPointerException that names its id.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melrivik.thirdlibrary.widget.TitleBar;
import com.privovan.shunxin.R;

/**
 * Holds the views of activity_weather_video (the CCTV forecast video page).
 */
public final class ActivityWeatherVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar title;

  @NonNull
  public final VideoView video;

  @NonNull
  public final TextView tvVideoError;

  private ActivityWeatherVideoBinding(@NonNull LinearLayout rootView, @NonNull TitleBar title, @NonNull VideoView video, @NonNull TextView tvVideoError) {
    this.rootView = rootView;
    this.title = title;
    this.video = video;
    this.tvVideoError = tvVideoError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeatherVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeatherVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so inflate returns the layout's own root
    // rather than the parent; the parent only supplies LayoutParams. Attaching is done by addView
    // below, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_weather_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeatherVideoBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the last lookup, so breaking out reports the first missing view in
    // lookup order. With title present and video absent, id is R.id.video and the message ends
    // with its resource name, such as package:id/video.
    missingId: {
      id = R.id.title;
      TitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video;
      VideoView video = rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      id = R.id.tv_video_error;
      TextView tvVideoError = rootView.findViewById(id);
      if (tvVideoError == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityWeatherVideoBinding((LinearLayout) rootView, title, video, tvVideoError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
