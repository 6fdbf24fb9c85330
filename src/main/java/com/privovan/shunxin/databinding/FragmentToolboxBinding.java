/*
 * Finds the views of the fragment_toolbox layout and holds them in one immutable object, so
 * callers reach them as typed fields instead of repeated lookups. Both inflate overloads end in
 * bind. It looks up eleven child views by id in a fixed order and builds the instance only when
 * every one is found. The first id that finds nothing stops the lookup and is named in a
 * NullPointerException, so a layout that drops or renames an id fails here rather than at first
 * use. Every field is final and is set once by the private constructor.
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
import com.privovan.shunxin.R;
import com.privovan.shunxin.ad.widget.B2PictureAdMaterialView;
import com.privovan.shunxin.weather.widget.DesktopWidgetView;

/**
 * Holds the views of fragment_toolbox (the toolbox tab).
 */
public final class FragmentToolboxBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the very view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout title;

  @NonNull
  public final RecyclerView rvToolbox;

  @NonNull
  public final LinearLayout llWidgetGuide;

  @NonNull
  public final DesktopWidgetView desktopWidget;

  @NonNull
  public final RelativeLayout relVersionCheck;

  @NonNull
  public final TextView tvVersionName;

  @NonNull
  public final RelativeLayout relReportInfo;

  @NonNull
  public final RelativeLayout relContactUs;

  @NonNull
  public final RelativeLayout relAboutUs;

  @NonNull
  public final RelativeLayout relAdSet;

  @NonNull
  public final B2PictureAdMaterialView advSetting;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private FragmentToolboxBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout title, @NonNull RecyclerView rvToolbox, @NonNull LinearLayout llWidgetGuide, @NonNull DesktopWidgetView desktopWidget, @NonNull RelativeLayout relVersionCheck, @NonNull TextView tvVersionName, @NonNull RelativeLayout relReportInfo, @NonNull RelativeLayout relContactUs, @NonNull RelativeLayout relAboutUs, @NonNull RelativeLayout relAdSet, @NonNull B2PictureAdMaterialView advSetting) {
    this.rootView = rootView;
    this.title = title;
    this.rvToolbox = rvToolbox;
    this.llWidgetGuide = llWidgetGuide;
    this.desktopWidget = desktopWidget;
    this.relVersionCheck = relVersionCheck;
    this.tvVersionName = tvVersionName;
    this.relReportInfo = relReportInfo;
    this.relContactUs = relContactUs;
    this.relAboutUs = relAboutUs;
    this.relAdSet = relAdSet;
    this.advSetting = advSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent, so the inflated root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout
    // root rather than the parent. A non-null parent still supplies layout params. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_toolbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolboxBinding bind(@NonNull View rootView) {
    // Holds the id tried last, so when the labeled block is left early it names the view that was
    // missing.
    int id;
    // Each lookup that returns null breaks out of this block. For example, if rv_toolbox is
    // absent, id still equals R.id.rv_toolbox at the break. The message then becomes the prefix
    // followed by that id's resource name, in package:type/entry form.
    missingId: {
      id = R.id.title;
      LinearLayout title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.rv_toolbox;
      RecyclerView rvToolbox = rootView.findViewById(id);
      if (rvToolbox == null) {
        break missingId;
      }

      id = R.id.ll_widget_guide;
      LinearLayout llWidgetGuide = rootView.findViewById(id);
      if (llWidgetGuide == null) {
        break missingId;
      }

      id = R.id.desktop_widget;
      DesktopWidgetView desktopWidget = rootView.findViewById(id);
      if (desktopWidget == null) {
        break missingId;
      }

      id = R.id.rel_version_check;
      RelativeLayout relVersionCheck = rootView.findViewById(id);
      if (relVersionCheck == null) {
        break missingId;
      }

      id = R.id.tv_version_name;
      TextView tvVersionName = rootView.findViewById(id);
      if (tvVersionName == null) {
        break missingId;
      }

      id = R.id.rel_report_info;
      RelativeLayout relReportInfo = rootView.findViewById(id);
      if (relReportInfo == null) {
        break missingId;
      }

      id = R.id.rel_contact_us;
      RelativeLayout relContactUs = rootView.findViewById(id);
      if (relContactUs == null) {
        break missingId;
      }

      id = R.id.rel_about_us;
      RelativeLayout relAboutUs = rootView.findViewById(id);
      if (relAboutUs == null) {
        break missingId;
      }

      id = R.id.rel_ad_set;
      RelativeLayout relAdSet = rootView.findViewById(id);
      if (relAdSet == null) {
        break missingId;
      }

      id = R.id.adv_setting;
      B2PictureAdMaterialView advSetting = rootView.findViewById(id);
      if (advSetting == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentToolboxBinding((LinearLayout) rootView, title, rvToolbox, llWidgetGuide, desktopWidget, relVersionCheck, tvVersionName, relReportInfo, relContactUs, relAboutUs, relAdSet, advSetting);
    }
    // getResourceName turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
