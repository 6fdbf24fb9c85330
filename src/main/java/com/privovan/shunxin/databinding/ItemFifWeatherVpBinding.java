/*
 * Binds the item_fif_weather_vp layout, whose root is a NestedScrollView holding an icon, a text
 * view, a SmartRecycleView, a picture ad view and an included temperature block. inflate creates
 * the tree and passes it to bind. bind finds each view by id in order and stops at the first one
 * missing. The included block is found as a plain View by its include id. It is then handed to
 * LayoutFifTempBinding.bind, so that nested binding must succeed too before this one is built.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.melrivik.thirdlibrary.widget.smartlayout.recycleview.SmartRecycleView;
import com.privovan.shunxin.R;
import com.privovan.shunxin.ad.widget.B2PictureAdMaterialView;

public final class ItemFifWeatherVpBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView weatherIcon;

  @NonNull
  public final TextView weather;

  @NonNull
  public final SmartRecycleView gvWeather;

  @NonNull
  public final B2PictureAdMaterialView advMaterialView;

  /**
   * A nested binding for the included layout. Its root and temp view are reached through it, not
   * as fields here.
   */
  @NonNull
  public final LayoutFifTempBinding tempInclude;

  private ItemFifWeatherVpBinding(@NonNull NestedScrollView rootView, @NonNull ImageView weatherIcon, @NonNull TextView weather, @NonNull SmartRecycleView gvWeather, @NonNull B2PictureAdMaterialView advMaterialView, @NonNull LayoutFifTempBinding tempInclude) {
    this.rootView = rootView;
    this.weatherIcon = weatherIcon;
    this.weather = weather;
    this.gvWeather = gvWeather;
    this.advMaterialView = advMaterialView;
    this.tempInclude = tempInclude;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFifWeatherVpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFifWeatherVpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is this layout's root. Passing
    // attachToParent true needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.item_fif_weather_vp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFifWeatherVpBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the code after the block can name a missing view.
    int id;
    missingId: {
      id = R.id.weather_icon;
      ImageView weatherIcon = rootView.findViewById(id);
      if (weatherIcon == null) {
        break missingId;
      }

      id = R.id.weather;
      TextView weather = rootView.findViewById(id);
      if (weather == null) {
        break missingId;
      }

      id = R.id.gv_weather;
      SmartRecycleView gvWeather = rootView.findViewById(id);
      if (gvWeather == null) {
        break missingId;
      }

      id = R.id.adv_material_view;
      B2PictureAdMaterialView advMaterialView = rootView.findViewById(id);
      if (advMaterialView == null) {
        break missingId;
      }

      id = R.id.temp_include;
      // The include is found by the id on the include tag. Its contents are checked by the nested
      // bind, not here.
      View tempIncludeView = rootView.findViewById(id);
      if (tempIncludeView == null) {
        break missingId;
      }
      // If the included root is not a LinearLayout, or lacks a temp child, the nested bind throws.
      // That exception names temp, not temp_include.
      LayoutFifTempBinding tempInclude = LayoutFifTempBinding.bind(tempIncludeView);

      // Reached after all five lookups and the nested bind succeeded. The cast requires the root
      // to be a NestedScrollView.
      return new ItemFifWeatherVpBinding((NestedScrollView) rootView, weatherIcon, weather, gvWeather, advMaterialView, tempInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
