/*
 * Holds typed references to the views of the fragment_weather_page layout, so callers can reach
 * them without doing their own lookups. Either inflate overload creates the hierarchy and passes
 * its root to bind. bind looks up every required id under that root in a fixed order and builds an
 * instance only when all of them are found. The constructor is private, so bind is the only way to
 * get an instance, and each public field is final and set once there. A missing id ends bind with
 * a NullPointerException that names it, and one nested layout is exposed as its own
 * InformationStreamBinding rather than as a raw view.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melrivik.thirdlibrary.widget.shapview.ShapeView;
import com.melrivik.thirdlibrary.widget.smartlayout.recycleview.SmartRecycleView;
import com.weather.haomei.widget.HaoMeiHomeCctvView;
import com.weather.haomei.widget.HaoMeiHomeFortyWeatherView;
import com.weather.haomei.widget.HaoMeiHomeLifeView;
import com.weather.haomei.widget.HaoMeiLunarTextView;
import com.weather.haomei.widget.WeatherTTView;
import com.weather.haomei.widget.view.HmScrollView;
import com.privovan.shunxin.R;
import com.privovan.shunxin.ad.widget.AdvBannerMaterialView;
import com.privovan.shunxin.ad.widget.AdvWeatherIconLayout;
import com.privovan.shunxin.ad.widget.AdvWeatherLayout;
import com.privovan.shunxin.weather.widget.HighAlertView;

public final class FragmentWeatherPageBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, this is the exact view passed to bind, cast to LinearLayout, and
   * not one of its children.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdvBannerMaterialView advBanner;

  @NonNull
  public final AdvWeatherIconLayout advIcon;

  @NonNull
  public final AdvWeatherLayout advWeather24;

  @NonNull
  public final AdvWeatherLayout advWeatherFif;

  @NonNull
  public final AdvWeatherLayout advWeatherLife;

  @NonNull
  public final TextView chartType;

  @NonNull
  public final ConstraintLayout clVgTitle;

  /**
   * Declared as a plain View, so only View methods are available without a cast, and bind accepts
   * a view of any class under click_weather.
   */
  @NonNull
  public final View clickWeather;

  @NonNull
  public final TextView cloud;

  @NonNull
  public final TextView cloudLevel;

  @NonNull
  public final FrameLayout ffTrendDescTv;

  @NonNull
  public final SmartRecycleView fifListWeather;

  @NonNull
  public final ShapeView fifLoadMore;

  @NonNull
  public final SmartRecycleView fifWeather;

  @NonNull
  public final LinearLayout fifteenWeatherContainer;

  @NonNull
  public final HaoMeiHomeFortyWeatherView fortyWeatherView;

  @NonNull
  public final LinearLayout frameListFif;

  @NonNull
  public final SmartRecycleView hourWeather;

  @NonNull
  public final ImageView imAir;

  /**
   * This is not a view but the binding of the nested layout found under info_stream, built by
   * passing that view to InformationStreamBinding.bind, so its inner views are reached through
   * this object's own fields.
   */
  @NonNull
  public final InformationStreamBinding infoStream;

  /**
   * Holds the ViewStub itself. Once ViewStub.inflate() runs, the stub replaces itself in the
   * hierarchy with the inflated layout, so this field keeps pointing at the detached stub and the
   * inflated view must be taken from inflate()'s return value.
   */
  @NonNull
  public final ViewStub layoutError;

  @NonNull
  public final LinearLayout linAir;

  @NonNull
  public final LinearLayout linChartType;

  @NonNull
  public final LinearLayout linLineType;

  @NonNull
  public final TextView lineType;

  @NonNull
  public final LinearLayout ll15;

  @NonNull
  public final LinearLayout ll24;

  @NonNull
  public final HaoMeiHomeCctvView llCctv;

  @NonNull
  public final HaoMeiHomeLifeView llLife;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llPageTow;

  @NonNull
  public final TextView rainTv;

  @NonNull
  public final ConstraintLayout rlPageOne;

  @NonNull
  public final HmScrollView scrollview;

  @NonNull
  public final HaoMeiLunarTextView temp;

  @NonNull
  public final TextView timeSunDown;

  @NonNull
  public final TextView timeSunUp;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvAir;

  @NonNull
  public final TextView typhoon;

  @NonNull
  public final HighAlertView warns;

  @NonNull
  public final TextView weather;

  @NonNull
  public final ImageView weatherIcon;

  @NonNull
  public final LinearLayout weatherLl;

  @NonNull
  public final TextView weatherPressureTv;

  @NonNull
  public final WeatherTTView weatherTtView;

  @NonNull
  public final ImageView weatherTvDot;

  @NonNull
  public final TextView weatherTvPressure;

  @NonNull
  public final TextView weight;

  @NonNull
  public final TextView weightTv;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null. The
   * argument order must match the call in bind exactly, because many neighbouring parameters share
   * a type (TextView, LinearLayout) and a swapped pair would still compile.
   */
  private FragmentWeatherPageBinding(@NonNull LinearLayout rootView,
      @NonNull AdvBannerMaterialView advBanner, @NonNull AdvWeatherIconLayout advIcon,
      @NonNull AdvWeatherLayout advWeather24, @NonNull AdvWeatherLayout advWeatherFif,
      @NonNull AdvWeatherLayout advWeatherLife, @NonNull TextView chartType,
      @NonNull ConstraintLayout clVgTitle, @NonNull View clickWeather, @NonNull TextView cloud,
      @NonNull TextView cloudLevel, @NonNull FrameLayout ffTrendDescTv,
      @NonNull SmartRecycleView fifListWeather, @NonNull ShapeView fifLoadMore,
      @NonNull SmartRecycleView fifWeather, @NonNull LinearLayout fifteenWeatherContainer,
      @NonNull HaoMeiHomeFortyWeatherView fortyWeatherView, @NonNull LinearLayout frameListFif,
      @NonNull SmartRecycleView hourWeather, @NonNull ImageView imAir,
      @NonNull InformationStreamBinding infoStream, @NonNull ViewStub layoutError,
      @NonNull LinearLayout linAir, @NonNull LinearLayout linChartType,
      @NonNull LinearLayout linLineType, @NonNull TextView lineType, @NonNull LinearLayout ll15,
      @NonNull LinearLayout ll24, @NonNull HaoMeiHomeCctvView llCctv,
      @NonNull HaoMeiHomeLifeView llLife, @NonNull LinearLayout llMain,
      @NonNull LinearLayout llPageTow, @NonNull TextView rainTv,
      @NonNull ConstraintLayout rlPageOne, @NonNull HmScrollView scrollview,
      @NonNull HaoMeiLunarTextView temp, @NonNull TextView timeSunDown,
      @NonNull TextView timeSunUp, @NonNull TextView tv, @NonNull TextView tvAir,
      @NonNull TextView typhoon, @NonNull HighAlertView warns, @NonNull TextView weather,
      @NonNull ImageView weatherIcon, @NonNull LinearLayout weatherLl,
      @NonNull TextView weatherPressureTv, @NonNull WeatherTTView weatherTtView,
      @NonNull ImageView weatherTvDot, @NonNull TextView weatherTvPressure, @NonNull TextView weight,
      @NonNull TextView weightTv) {
    this.rootView = rootView;
    this.advBanner = advBanner;
    this.advIcon = advIcon;
    this.advWeather24 = advWeather24;
    this.advWeatherFif = advWeatherFif;
    this.advWeatherLife = advWeatherLife;
    this.chartType = chartType;
    this.clVgTitle = clVgTitle;
    this.clickWeather = clickWeather;
    this.cloud = cloud;
    this.cloudLevel = cloudLevel;
    this.ffTrendDescTv = ffTrendDescTv;
    this.fifListWeather = fifListWeather;
    this.fifLoadMore = fifLoadMore;
    this.fifWeather = fifWeather;
    this.fifteenWeatherContainer = fifteenWeatherContainer;
    this.fortyWeatherView = fortyWeatherView;
    this.frameListFif = frameListFif;
    this.hourWeather = hourWeather;
    this.imAir = imAir;
    this.infoStream = infoStream;
    this.layoutError = layoutError;
    this.linAir = linAir;
    this.linChartType = linChartType;
    this.linLineType = linLineType;
    this.lineType = lineType;
    this.ll15 = ll15;
    this.ll24 = ll24;
    this.llCctv = llCctv;
    this.llLife = llLife;
    this.llMain = llMain;
    this.llPageTow = llPageTow;
    this.rainTv = rainTv;
    this.rlPageOne = rlPageOne;
    this.scrollview = scrollview;
    this.temp = temp;
    this.timeSunDown = timeSunDown;
    this.timeSunUp = timeSunUp;
    this.tv = tv;
    this.tvAir = tvAir;
    this.typhoon = typhoon;
    this.warns = warns;
    this.weather = weather;
    this.weatherIcon = weatherIcon;
    this.weatherLl = weatherLl;
    this.weatherPressureTv = weatherPressureTv;
    this.weatherTtView = weatherTtView;
    this.weatherTvDot = weatherTvDot;
    this.weatherTvPressure = weatherTvPressure;
    this.weight = weight;
    this.weightTv = weightTv;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, which holds because bind casts its
   * argument to LinearLayout before storing it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentWeatherPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeatherPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true, so the returned
    // view is the layout's own root rather than the parent. Passing parent still lets the inflater
    // build layout params for that root from the parent's type.
    View root = inflater.inflate(R.layout.fragment_weather_page, parent, false);
    // Attaching is done by hand after inflation, so attachToParent true with a null parent throws
    // a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups start from root rather than parent, so attaching first does not change which views
    // are found.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the ids below. The view itself must be a
   * LinearLayout, but that cast only runs after every lookup succeeds.
   */
  @NonNull
  public static FragmentWeatherPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The checks run in the order written, so when several views are absent only the first is
    // reported. For example, if adv_banner and weightTv are both missing, the message names
    // adv_banner and weightTv is never looked up. The block ends in a return, so control only
    // falls out of it through a break.
    missingId: {
      id = R.id.adv_banner;
      // findViewById is generic and the result is assigned to the declared type, so a view with
      // this id but a different class throws ClassCastException here instead of taking the
      // missing-view path. If the id occurs more than once under rootView, only one of those views
      // is bound.
      AdvBannerMaterialView advBanner = rootView.findViewById(id);
      if (advBanner == null) {
        break missingId;
      }

      id = R.id.adv_icon;
      AdvWeatherIconLayout advIcon = rootView.findViewById(id);
      if (advIcon == null) {
        break missingId;
      }

      id = R.id.adv_weather_24;
      AdvWeatherLayout advWeather24 = rootView.findViewById(id);
      if (advWeather24 == null) {
        break missingId;
      }

      id = R.id.adv_weather_fif;
      AdvWeatherLayout advWeatherFif = rootView.findViewById(id);
      if (advWeatherFif == null) {
        break missingId;
      }

      id = R.id.adv_weather_life;
      AdvWeatherLayout advWeatherLife = rootView.findViewById(id);
      if (advWeatherLife == null) {
        break missingId;
      }

      id = R.id.chart_type;
      TextView chartType = rootView.findViewById(id);
      if (chartType == null) {
        break missingId;
      }

      id = R.id.cl_vg_title;
      ConstraintLayout clVgTitle = rootView.findViewById(id);
      if (clVgTitle == null) {
        break missingId;
      }

      id = R.id.click_weather;
      View clickWeather = rootView.findViewById(id);
      if (clickWeather == null) {
        break missingId;
      }

      id = R.id.cloud;
      TextView cloud = rootView.findViewById(id);
      if (cloud == null) {
        break missingId;
      }

      id = R.id.cloud_level;
      TextView cloudLevel = rootView.findViewById(id);
      if (cloudLevel == null) {
        break missingId;
      }

      id = R.id.ff_trendDescTv;
      FrameLayout ffTrendDescTv = rootView.findViewById(id);
      if (ffTrendDescTv == null) {
        break missingId;
      }

      id = R.id.fif_list_weather;
      SmartRecycleView fifListWeather = rootView.findViewById(id);
      if (fifListWeather == null) {
        break missingId;
      }

      id = R.id.fif_load_more;
      ShapeView fifLoadMore = rootView.findViewById(id);
      if (fifLoadMore == null) {
        break missingId;
      }

      id = R.id.fif_weather;
      SmartRecycleView fifWeather = rootView.findViewById(id);
      if (fifWeather == null) {
        break missingId;
      }

      id = R.id.fifteenWeatherContainer;
      LinearLayout fifteenWeatherContainer = rootView.findViewById(id);
      if (fifteenWeatherContainer == null) {
        break missingId;
      }

      id = R.id.fortyWeatherView;
      HaoMeiHomeFortyWeatherView fortyWeatherView = rootView.findViewById(id);
      if (fortyWeatherView == null) {
        break missingId;
      }

      id = R.id.frame_list_fif;
      LinearLayout frameListFif = rootView.findViewById(id);
      if (frameListFif == null) {
        break missingId;
      }

      id = R.id.hour_weather;
      SmartRecycleView hourWeather = rootView.findViewById(id);
      if (hourWeather == null) {
        break missingId;
      }

      id = R.id.im_air;
      ImageView imAir = rootView.findViewById(id);
      if (imAir == null) {
        break missingId;
      }

      id = R.id.info_stream;
      // Looked up as a plain View because it is the root of a nested layout. The null check before
      // the next step keeps a null from reaching InformationStreamBinding.bind.
      View infoStream = rootView.findViewById(id);
      if (infoStream == null) {
        break missingId;
      }
      // The nested binding is built here, in the middle of the sequence, so it runs before
      // layout_error and the later ids are looked up.
      InformationStreamBinding binding_infoStream = InformationStreamBinding.bind(infoStream);

      id = R.id.layout_error;
      ViewStub layoutError = rootView.findViewById(id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.lin_air;
      LinearLayout linAir = rootView.findViewById(id);
      if (linAir == null) {
        break missingId;
      }

      id = R.id.lin_chart_type;
      LinearLayout linChartType = rootView.findViewById(id);
      if (linChartType == null) {
        break missingId;
      }

      id = R.id.lin_line_type;
      LinearLayout linLineType = rootView.findViewById(id);
      if (linLineType == null) {
        break missingId;
      }

      id = R.id.line_type;
      TextView lineType = rootView.findViewById(id);
      if (lineType == null) {
        break missingId;
      }

      id = R.id.ll_15;
      LinearLayout ll15 = rootView.findViewById(id);
      if (ll15 == null) {
        break missingId;
      }

      id = R.id.ll_24;
      LinearLayout ll24 = rootView.findViewById(id);
      if (ll24 == null) {
        break missingId;
      }

      id = R.id.ll_cctv;
      HaoMeiHomeCctvView llCctv = rootView.findViewById(id);
      if (llCctv == null) {
        break missingId;
      }

      id = R.id.ll_life;
      HaoMeiHomeLifeView llLife = rootView.findViewById(id);
      if (llLife == null) {
        break missingId;
      }

      id = R.id.ll_main;
      LinearLayout llMain = rootView.findViewById(id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.ll_page_tow;
      LinearLayout llPageTow = rootView.findViewById(id);
      if (llPageTow == null) {
        break missingId;
      }

      id = R.id.rain_tv;
      TextView rainTv = rootView.findViewById(id);
      if (rainTv == null) {
        break missingId;
      }

      id = R.id.rl_page_one;
      ConstraintLayout rlPageOne = rootView.findViewById(id);
      if (rlPageOne == null) {
        break missingId;
      }

      id = R.id.scrollview;
      HmScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.temp;
      HaoMeiLunarTextView temp = rootView.findViewById(id);
      if (temp == null) {
        break missingId;
      }

      id = R.id.time_sun_down;
      TextView timeSunDown = rootView.findViewById(id);
      if (timeSunDown == null) {
        break missingId;
      }

      id = R.id.time_sun_up;
      TextView timeSunUp = rootView.findViewById(id);
      if (timeSunUp == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_air;
      TextView tvAir = rootView.findViewById(id);
      if (tvAir == null) {
        break missingId;
      }

      id = R.id.typhoon;
      TextView typhoon = rootView.findViewById(id);
      if (typhoon == null) {
        break missingId;
      }

      id = R.id.warns;
      HighAlertView warns = rootView.findViewById(id);
      if (warns == null) {
        break missingId;
      }

      id = R.id.weather;
      TextView weather = rootView.findViewById(id);
      if (weather == null) {
        break missingId;
      }

      id = R.id.weather_icon;
      ImageView weatherIcon = rootView.findViewById(id);
      if (weatherIcon == null) {
        break missingId;
      }

      id = R.id.weather_ll;
      LinearLayout weatherLl = rootView.findViewById(id);
      if (weatherLl == null) {
        break missingId;
      }

      id = R.id.weatherPressureTv;
      TextView weatherPressureTv = rootView.findViewById(id);
      if (weatherPressureTv == null) {
        break missingId;
      }

      id = R.id.weather_tt_view;
      WeatherTTView weatherTtView = rootView.findViewById(id);
      if (weatherTtView == null) {
        break missingId;
      }

      id = R.id.weather_tv_dot;
      ImageView weatherTvDot = rootView.findViewById(id);
      if (weatherTvDot == null) {
        break missingId;
      }

      id = R.id.weatherTvPressure;
      TextView weatherTvPressure = rootView.findViewById(id);
      if (weatherTvPressure == null) {
        break missingId;
      }

      id = R.id.weight;
      TextView weight = rootView.findViewById(id);
      if (weight == null) {
        break missingId;
      }

      id = R.id.weightTv;
      TextView weightTv = rootView.findViewById(id);
      if (weightTv == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The cast to LinearLayout is the last
      // check and throws ClassCastException if the root is another type.
      return new FragmentWeatherPageBinding((LinearLayout) rootView, advBanner, advIcon,
          advWeather24, advWeatherFif, advWeatherLife, chartType, clVgTitle, clickWeather, cloud,
          cloudLevel, ffTrendDescTv, fifListWeather, fifLoadMore, fifWeather, fifteenWeatherContainer,
          fortyWeatherView, frameListFif, hourWeather, imAir, binding_infoStream, layoutError,
          linAir, linChartType, linLineType, lineType, ll15, ll24, llCctv, llLife, llMain,
          llPageTow, rainTv, rlPageOne, scrollview, temp, timeSunDown, timeSunUp, tv, tvAir, typhoon,
          warns, weather, weatherIcon, weatherLl, weatherPressureTv, weatherTtView, weatherTvDot,
          weatherTvPressure, weight, weightTv);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows the id as written in the layout instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
