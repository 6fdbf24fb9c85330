/*
 * Binds layout_hoem_forty_weather_viwe: three text views and two LinearLayout containers under a
 * LinearLayout root. inflate creates the tree and passes it to bind. bind looks up tv_forty_more,
 * tv_forty_rain, tv_forty_temp, view_rain and view_temp in that order. The first id that finds
 * nothing is named in a NullPointerException; if all five are found, the private constructor
 * stores them.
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

/**
 * Holds the views of layout_hoem_forty_weather_viwe.
 */
public final class LayoutHoemFortyWeatherViweBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFortyMore;

  @NonNull
  public final TextView tvFortyRain;

  @NonNull
  public final TextView tvFortyTemp;

  /**
   * viewRain and viewTemp are containers, not text, so callers change their visibility or children
   * rather than their text.
   */
  @NonNull
  public final LinearLayout viewRain;

  @NonNull
  public final LinearLayout viewTemp;

  private LayoutHoemFortyWeatherViweBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFortyMore, @NonNull TextView tvFortyRain, @NonNull TextView tvFortyTemp, @NonNull LinearLayout viewRain, @NonNull LinearLayout viewTemp) {
    this.rootView = rootView;
    this.tvFortyMore = tvFortyMore;
    this.tvFortyRain = tvFortyRain;
    this.tvFortyTemp = tvFortyTemp;
    this.viewRain = viewRain;
    this.viewTemp = viewTemp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHoemFortyWeatherViweBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHoemFortyWeatherViweBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root. A true attachToParent
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_hoem_forty_weather_viwe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHoemFortyWeatherViweBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. If view_rain is absent, the break leaves id at
    // R.id.view_rain and view_temp is never looked up.
    int id;
    missingId: {
      id = R.id.tv_forty_more;
      TextView tvFortyMore = rootView.findViewById(id);
      if (tvFortyMore == null) {
        break missingId;
      }

      id = R.id.tv_forty_rain;
      TextView tvFortyRain = rootView.findViewById(id);
      if (tvFortyRain == null) {
        break missingId;
      }

      id = R.id.tv_forty_temp;
      TextView tvFortyTemp = rootView.findViewById(id);
      if (tvFortyTemp == null) {
        break missingId;
      }

      id = R.id.view_rain;
      LinearLayout viewRain = rootView.findViewById(id);
      if (viewRain == null) {
        break missingId;
      }

      id = R.id.view_temp;
      LinearLayout viewTemp = rootView.findViewById(id);
      if (viewTemp == null) {
        break missingId;
      }

      // Reached only when all five views were found. The cast throws ClassCastException for a root
      // that is not a LinearLayout.
      return new LayoutHoemFortyWeatherViweBinding((LinearLayout) rootView, tvFortyMore, tvFortyRain, tvFortyTemp, viewRain, viewTemp);
    }
    // The numeric id is turned into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
