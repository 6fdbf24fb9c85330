/*
 * Binds the information_stream layout: a channel image, a tab strip and a ViewPager under a
 * LinearLayout root. inflate creates the tree and passes it to bind. bind finds the three child
 * views by id and stops at the first that is absent, naming it in a NullPointerException.
 * llInfoStream is not a lookup; it is the root itself, so that field and getRoot return the same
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
import androidx.viewpager.widget.ViewPager;
import com.privovan.shunxin.R;
import com.privovan.shunxin.information.widget.tablayout.TabLayout;

/**
 * Holds the views of information_stream.
 */
public final class InformationStreamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChannel;

  /**
   * The same object as rootView, kept under this name so callers can use it as a field.
   */
  @NonNull
  public final LinearLayout llInfoStream;

  /**
   * The project's own TabLayout type, from the information.widget.tablayout package, not a
   * platform class.
   */
  @NonNull
  public final TabLayout weatherNewsIndicator;

  @NonNull
  public final ViewPager weatherNewsViewpager;

  private InformationStreamBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivChannel, @NonNull LinearLayout llInfoStream, @NonNull TabLayout weatherNewsIndicator, @NonNull ViewPager weatherNewsViewpager) {
    this.rootView = rootView;
    this.ivChannel = ivChannel;
    this.llInfoStream = llInfoStream;
    this.weatherNewsIndicator = weatherNewsIndicator;
    this.weatherNewsViewpager = weatherNewsViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InformationStreamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InformationStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root. A non-null parent is required when
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.information_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InformationStreamBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.iv_channel;
      ImageView ivChannel = rootView.findViewById(id);
      if (ivChannel == null) {
        break missingId;
      }

      // The root itself: an <include> with its own id renames it, so it is not looked up by id.
      LinearLayout llInfoStream = (LinearLayout) rootView;

      id = R.id.weather_news_indicator;
      TabLayout weatherNewsIndicator = rootView.findViewById(id);
      if (weatherNewsIndicator == null) {
        break missingId;
      }

      id = R.id.weather_news_viewpager;
      ViewPager weatherNewsViewpager = rootView.findViewById(id);
      if (weatherNewsViewpager == null) {
        break missingId;
      }

      // The root is passed twice, once as the typed root and once as llInfoStream. The cast fails
      // with ClassCastException unless the root is a LinearLayout.
      return new InformationStreamBinding((LinearLayout) rootView, ivChannel, llInfoStream, weatherNewsIndicator, weatherNewsViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
