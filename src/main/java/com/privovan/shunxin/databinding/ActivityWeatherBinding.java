/*
 * Connects the weather screen layout to typed references for its views. Either inflate overload
 * loads the layout and hands the root to bind. bind looks up each required child by ID, stops at
 * the first one absent, and reports it by resource name; otherwise it passes every view to the
 * private constructor. The included sub-layout is wrapped by its own binding class, whose bind
 * resolves the views inside it. All fields are set once and point into the single view tree that
 * getRoot returns.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melrivik.thirdlibrary.widget.TitleBar;
import com.melrivik.thirdlibrary.widget.shapview.ShapeLinearLayout;
import com.melrivik.thirdlibrary.widget.smartlayout.recycleview.SmartRecycleView;
import com.privovan.shunxin.R;
import com.privovan.shunxin.ad.widget.B2PictureAdMaterialView;

public final class ActivityWeatherBinding implements ViewBinding {
  /**
   * The LinearLayout at the top of the tree; bind gets it by casting the view it is given, so a
   * root of any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final B2PictureAdMaterialView advMaterialView;

  @NonNull
  public final LinearLayout center;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView des;

  @NonNull
  public final SmartRecycleView gvWeather;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ShapeLinearLayout ll;

  @NonNull
  public final RelativeLayout rl;

  /**
   * Holds the very same object as rootView, not a child found by ID, so getRoot and this field are
   * interchangeable.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * A binding over the included sub-layout rather than a raw view, giving typed access to the
   * views inside it.
   */
  @NonNull
  public final LayoutLunarTextviewIncludeBinding tempInclude;

  @NonNull
  public final TextView time;

  @NonNull
  public final TitleBar title;

  @NonNull
  public final TextView weather;

  private ActivityWeatherBinding(@NonNull LinearLayout rootView,
      @NonNull B2PictureAdMaterialView advMaterialView, @NonNull LinearLayout center,
      @NonNull TextView content, @NonNull TextView des, @NonNull SmartRecycleView gvWeather,
      @NonNull ImageView icon, @NonNull ShapeLinearLayout ll, @NonNull RelativeLayout rl,
      @NonNull LinearLayout root, @NonNull LayoutLunarTextviewIncludeBinding tempInclude,
      @NonNull TextView time, @NonNull TitleBar title, @NonNull TextView weather) {
    this.rootView = rootView;
    this.advMaterialView = advMaterialView;
    this.center = center;
    this.content = content;
    this.des = des;
    this.gvWeather = gvWeather;
    this.icon = icon;
    this.ll = ll;
    this.rl = rl;
    this.root = root;
    this.tempInclude = tempInclude;
    this.time = time;
    this.title = title;
    this.weather = weather;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent is passed only so the root gets the
    // parent's layout parameters, and addView below does the attaching. With attachToParent true
    // the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeatherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the ID in id before the lookup, so when a lookup returns null the break
    // leaves id naming exactly that view. Lookups run in this fixed order, so only the first
    // absent view is reported.
    missingId: {
      id = R.id.adv_material_view;
      B2PictureAdMaterialView advMaterialView = rootView.findViewById(id);
      if (advMaterialView == null) {
        break missingId;
      }

      id = R.id.center;
      LinearLayout center = rootView.findViewById(id);
      if (center == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.des;
      TextView des = rootView.findViewById(id);
      if (des == null) {
        break missingId;
      }

      id = R.id.gv_weather;
      SmartRecycleView gvWeather = rootView.findViewById(id);
      if (gvWeather == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ll;
      ShapeLinearLayout ll = rootView.findViewById(id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = rootView.findViewById(id);
      if (rl == null) {
        break missingId;
      }

      LinearLayout root = (LinearLayout) rootView;

      id = R.id.temp_include;
      View tempInclude = rootView.findViewById(id);
      if (tempInclude == null) {
        break missingId;
      }
      // The included view's children are resolved by that class's bind, which runs before time,
      // title and weather are looked up here.
      LayoutLunarTextviewIncludeBinding binding_tempInclude = LayoutLunarTextviewIncludeBinding.bind(tempInclude);

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.weather;
      TextView weather = rootView.findViewById(id);
      if (weather == null) {
        break missingId;
      }

      return new ActivityWeatherBinding((LinearLayout) rootView, advMaterialView, center, content,
          des, gvWeather, icon, ll, rl, root, binding_tempInclude, time, title, weather);
    }
    // Runs only after a break; getResourceName turns the ID into its full name, so an absent
    // content view gives a message ending in the app package followed by :id/content.
    // getResourceName throws Resources.NotFoundException for an ID these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
