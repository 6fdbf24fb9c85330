/*
 * Holds the five views of the activity_high_alert layout under a LinearLayout root, looked up once
 * by bind so callers use typed fields. inflate creates the tree and calls bind. bind throws a
 * NullPointerException naming the first id, in field order, that the tree lacks.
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
import androidx.viewpager.widget.ViewPager;
import com.melrivik.thirdlibrary.widget.TitleBar;
import com.melrivik.thirdlibrary.widget.smartlayout.recycleview.SmartRecycleView;
import com.privovan.shunxin.R;
import com.privovan.shunxin.ad.widget.B2PictureAdMaterialView;

public final class ActivityHighAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar title;

  @NonNull
  public final SmartRecycleView tab;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ViewPager vp;

  @NonNull
  public final B2PictureAdMaterialView advBig;

  /**
   * Only bind calls this, and only once all five views have been found, so no field is ever null.
   */
  private ActivityHighAlertBinding(@NonNull LinearLayout rootView, @NonNull TitleBar title, @NonNull SmartRecycleView tab, @NonNull TextView empty, @NonNull ViewPager vp, @NonNull B2PictureAdMaterialView advBig) {
    this.rootView = rootView;
    this.title = title;
    this.tab = tab;
    this.empty = empty;
    this.vp = vp;
    this.advBig = advBig;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHighAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHighAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the layout root is returned instead of parent. The root is added by
    // hand when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_high_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHighAlertBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so the exit path below knows which view was absent.
    missingId: {
      id = R.id.title;
      TitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tab;
      SmartRecycleView tab = rootView.findViewById(id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager vp = rootView.findViewById(id);
      if (vp == null) {
        break missingId;
      }

      id = R.id.adv_big;
      B2PictureAdMaterialView advBig = rootView.findViewById(id);
      if (advBig == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new ActivityHighAlertBinding((LinearLayout) rootView, title, tab, empty, vp, advBig);
    }
    // Converts the numeric id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
