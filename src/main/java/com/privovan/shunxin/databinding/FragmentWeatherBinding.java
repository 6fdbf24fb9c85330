/*
 * Wraps the views of the fragment_weather layout in one object whose final fields hold each view,
 * found by id under a root view. Either inflate method creates the layout with attachToParent
 * false, adds it to the parent only when asked, and passes the new root to bind. bind looks up
 * every required view in a fixed order and builds the object only when all are found; otherwise it
 * throws, naming the first id it could not find. The info bar is wrapped in its own
 * InfoTopBarLayoutBinding, and the root must be a RelativeLayout because bind casts it.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.melrivik.thirdlibrary.widget.smartlayout.recycleview.SmartRecycleView;
import com.weather.haomei.widget.HaoMeiSmartRefreshLayout;
import com.weather.haomei.widget.HaoMeiViewPager;
import com.weather.haomei.widget.refresh.HaoMeiRefreshStatusView;
import com.privovan.shunxin.R;
import com.privovan.shunxin.weather.widget.HomeAnimatorView;

public final class FragmentWeatherBinding implements ViewBinding {
  /**
   * Kept private so callers reach the root only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adCity;

  @NonNull
  public final ImageView iconLocation;

  /**
   * A nested binding rather than a View, so the info bar's child views are reached through this
   * object's fields.
   */
  @NonNull
  public final InfoTopBarLayoutBinding infoBar;

  @NonNull
  public final HaoMeiSmartRefreshLayout refreshLayout;

  @NonNull
  public final HaoMeiRefreshStatusView refreshStatusView;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final LottieAnimationView speak;

  @NonNull
  public final SmartRecycleView tabView;

  @NonNull
  public final LinearLayout titleTop;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final HaoMeiViewPager vp;

  @NonNull
  public final HomeAnimatorView weatherBgCurrent;

  private FragmentWeatherBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout adCity,
      @NonNull ImageView iconLocation, @NonNull InfoTopBarLayoutBinding infoBar,
      @NonNull HaoMeiSmartRefreshLayout refreshLayout,
      @NonNull HaoMeiRefreshStatusView refreshStatusView, @NonNull ImageView setting,
      @NonNull LottieAnimationView speak, @NonNull SmartRecycleView tabView,
      @NonNull LinearLayout titleTop, @NonNull FrameLayout topBar, @NonNull TextView tvLocation,
      @NonNull HaoMeiViewPager vp, @NonNull HomeAnimatorView weatherBgCurrent) {
    this.rootView = rootView;
    this.adCity = adCity;
    this.iconLocation = iconLocation;
    this.infoBar = infoBar;
    this.refreshLayout = refreshLayout;
    this.refreshStatusView = refreshStatusView;
    this.setting = setting;
    this.speak = speak;
    this.tabView = tabView;
    this.titleTop = titleTop;
    this.topBar = topBar;
    this.tvLocation = tvLocation;
    this.vp = vp;
    this.weatherBgCurrent = weatherBgCurrent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was passed to bind, which is the inflated layout root when
    // inflate was used.
    return rootView;
  }

  @NonNull
  public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams from its XML layout attributes until it is
    // added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root, not the
    // parent, which bind needs. The parent is still used to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_weather, parent, false);
    // Passing true with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeatherBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return, so control falls
    // through to the throw with id still set to that lookup. Because the checks run in order, only
    // the first missing view is reported.
    missingId: {
      id = R.id.ad_city;
      LinearLayout adCity = rootView.findViewById(id);
      if (adCity == null) {
        break missingId;
      }

      id = R.id.icon_location;
      ImageView iconLocation = rootView.findViewById(id);
      if (iconLocation == null) {
        break missingId;
      }

      id = R.id.info_bar;
      // Looked up as a plain View because only the nested binding's bind call needs it. That call
      // may itself throw if the info bar lacks one of its own required children.
      View infoBar = rootView.findViewById(id);
      if (infoBar == null) {
        break missingId;
      }
      InfoTopBarLayoutBinding binding_infoBar = InfoTopBarLayoutBinding.bind(infoBar);

      id = R.id.refreshLayout;
      HaoMeiSmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.refresh_status_view;
      HaoMeiRefreshStatusView refreshStatusView = rootView.findViewById(id);
      if (refreshStatusView == null) {
        break missingId;
      }

      id = R.id.setting;
      ImageView setting = rootView.findViewById(id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.speak;
      LottieAnimationView speak = rootView.findViewById(id);
      if (speak == null) {
        break missingId;
      }

      // This id and the one for vp come from com.cyralin.weatherexpress.R, not this module's R,
      // so the layout's tab_view must carry that id.
      id = com.cyralin.weatherexpress.R.id.tab_view;
      SmartRecycleView tabView = rootView.findViewById(id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.title_top;
      LinearLayout titleTop = rootView.findViewById(id);
      if (titleTop == null) {
        break missingId;
      }

      id = R.id.top_bar;
      FrameLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = com.cyralin.weatherexpress.R.id.vp;
      HaoMeiViewPager vp = rootView.findViewById(id);
      if (vp == null) {
        break missingId;
      }

      id = R.id.weather_bg_current;
      HomeAnimatorView weatherBgCurrent = rootView.findViewById(id);
      if (weatherBgCurrent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a RelativeLayout, even
      // when every child view was found.
      return new FragmentWeatherBinding((RelativeLayout) rootView, adCity, iconLocation,
          binding_infoBar, refreshLayout, refreshStatusView, setting, speak, tabView, titleTop,
          topBar, tvLocation, vp, weatherBgCurrent);
    }
    // If ad_city is missing, id holds R.id.ad_city and the message ends with that resource's full
    // package:id/ad_city name. getResourceName throws Resources.NotFoundException when the id is
    // not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
