/*
 * Inflates activity_almanac and keeps typed references to its five required views: a calendar
 * toolbar, three almanac widgets and a B2PictureAdMaterialView. bind looks each one up under the
 * root and throws a NullPointerException naming the first id it cannot find, so a returned binding
 * has no null fields.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privovan.shunxin.R;
import com.privovan.shunxin.ad.widget.B2PictureAdMaterialView;
import core.app.module.calendar.widget.almanac.AlmanacDateTitleView;
import core.app.module.calendar.widget.almanac.AlmanacWuxingView;
import core.app.module.calendar.widget.almanac.AlmanacYiJiView;
import core.app.module.calendar.widget.toolbar.CalendarToolbar;

/**
 * Holds the views of activity_almanac (the almanac screen).
 */
public final class ActivityAlmanacBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so another root class throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarToolbar toolbar;

  @NonNull
  public final AlmanacDateTitleView dataTitle;

  @NonNull
  public final AlmanacYiJiView yiji;

  @NonNull
  public final AlmanacWuxingView wuxing;

  /**
   * Must be declared in the layout as B2PictureAdMaterialView or a subclass. A plain view with
   * this id fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final B2PictureAdMaterialView advMaterialView;

  /**
   * Private, so instances exist only after bind finds all five views.
   */
  private ActivityAlmanacBinding(@NonNull LinearLayout rootView, @NonNull CalendarToolbar toolbar, @NonNull AlmanacDateTitleView dataTitle, @NonNull AlmanacYiJiView yiji, @NonNull AlmanacWuxingView wuxing, @NonNull B2PictureAdMaterialView advMaterialView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.dataTitle = dataTitle;
    this.yiji = yiji;
    this.wuxing = wuxing;
    this.advMaterialView = advMaterialView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlmanacBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlmanacBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent only lending layout params. Attaching is done by hand
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_almanac, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlmanacBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves id set to the lookup that failed, which the message after the block
    // reports.
    missingId: {
      id = R.id.toolbar;
      CalendarToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.data_title;
      AlmanacDateTitleView dataTitle = rootView.findViewById(id);
      if (dataTitle == null) {
        break missingId;
      }

      id = R.id.yiji;
      AlmanacYiJiView yiji = rootView.findViewById(id);
      if (yiji == null) {
        break missingId;
      }

      id = R.id.wuxing;
      AlmanacWuxingView wuxing = rootView.findViewById(id);
      if (wuxing == null) {
        break missingId;
      }

      id = R.id.adv_material_view;
      B2PictureAdMaterialView advMaterialView = rootView.findViewById(id);
      if (advMaterialView == null) {
        break missingId;
      }

      return new ActivityAlmanacBinding((LinearLayout) rootView, toolbar, dataTitle, yiji, wuxing, advMaterialView);
    }
    // For example, if yiji is missing, id is R.id.yiji when the block exits and the exception
    // names the yiji resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
