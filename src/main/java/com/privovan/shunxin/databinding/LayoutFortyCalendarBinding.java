/*
 * Binds layout_forty_calendar: a ViewPager and three page-dot images under a LinearLayout root.
 * inflate creates the tree and passes it to bind. bind finds vp_calender, then each dot in order,
 * and stops at the first that is absent by throwing a NullPointerException that names it. The
 * three dots are separate fields, not a list, so code that updates them must name each one.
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

/**
 * Holds the views of layout_forty_calendar (the 40-day calendar pager and its page dots).
 */
public final class LayoutFortyCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field keeps the spelling of its id, vp_calender; renaming the id in the layout would
   * change this name as well.
   */
  @NonNull
  public final ViewPager vpCalender;

  /**
   * Three separate dot views, listed in the order of their ids one, two and three.
   */
  @NonNull
  public final ImageView imgDotOne;

  @NonNull
  public final ImageView imgDotTwo;

  @NonNull
  public final ImageView imgDotThree;

  private LayoutFortyCalendarBinding(@NonNull LinearLayout rootView, @NonNull ViewPager vpCalender, @NonNull ImageView imgDotOne, @NonNull ImageView imgDotTwo, @NonNull ImageView imgDotThree) {
    this.rootView = rootView;
    this.vpCalender = vpCalender;
    this.imgDotOne = imgDotOne;
    this.imgDotTwo = imgDotTwo;
    this.imgDotThree = imgDotThree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFortyCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFortyCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root. Passing attachToParent true
    // needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.layout_forty_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFortyCalendarBinding bind(@NonNull View rootView) {
    // Holds the id under lookup. If img_dot_two is absent, the break leaves it at R.id.img_dot_two
    // and img_dot_three is never looked up.
    int id;
    missingId: {
      id = R.id.vp_calender;
      ViewPager vpCalender = rootView.findViewById(id);
      if (vpCalender == null) {
        break missingId;
      }

      id = R.id.img_dot_one;
      ImageView imgDotOne = rootView.findViewById(id);
      if (imgDotOne == null) {
        break missingId;
      }

      id = R.id.img_dot_two;
      ImageView imgDotTwo = rootView.findViewById(id);
      if (imgDotTwo == null) {
        break missingId;
      }

      id = R.id.img_dot_three;
      ImageView imgDotThree = rootView.findViewById(id);
      if (imgDotThree == null) {
        break missingId;
      }

      // Reached only when the pager and all three dots exist. The root must be a LinearLayout or
      // the cast throws.
      return new LayoutFortyCalendarBinding((LinearLayout) rootView, vpCalender, imgDotOne, imgDotTwo, imgDotThree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
