/*
 * Inflates activity_air_rank and keeps typed references to its ten required views beneath a
 * LinearLayout root. bind looks them up in a fixed order, title first and lv last, and throws a
 * NullPointerException naming the first id it cannot find. A binding returned from inflate or bind
 * therefore never holds a null field.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melrivik.thirdlibrary.widget.TitleBar;
import com.privovan.shunxin.R;

/**
 * Holds the views of activity_air_rank (the national air-quality ranking: the best and worst city, the sort switch, the list).
 */
public final class ActivityAirRankBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind requires the layout's root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar title;

  @NonNull
  public final ImageView left;

  @NonNull
  public final TextView leftName;

  @NonNull
  public final TextView leftAqi;

  @NonNull
  public final ImageView right;

  @NonNull
  public final TextView rightName;

  @NonNull
  public final TextView rightAqi;

  /**
   * Typed as a LinearLayout, so the view with id sort must be one, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout sort;

  @NonNull
  public final ImageView imageSort;

  @NonNull
  public final ListView lv;

  /**
   * Only bind calls this, after all ten lookups succeed.
   */
  private ActivityAirRankBinding(@NonNull LinearLayout rootView, @NonNull TitleBar title, @NonNull ImageView left, @NonNull TextView leftName, @NonNull TextView leftAqi, @NonNull ImageView right, @NonNull TextView rightName, @NonNull TextView rightAqi, @NonNull LinearLayout sort, @NonNull ImageView imageSort, @NonNull ListView lv) {
    this.rootView = rootView;
    this.title = title;
    this.left = left;
    this.leftName = leftName;
    this.leftAqi = leftAqi;
    this.right = right;
    this.rightName = rightName;
    this.rightAqi = rightAqi;
    this.sort = sort;
    this.imageSort = imageSort;
    this.lv = lv;
  }

  /**
   * Covariant override of ViewBinding.getRoot, so callers get the LinearLayout directly.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Short form with no parent; the root comes back detached.
   */
  @NonNull
  public static ActivityAirRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAirRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so bind runs on the same root either way. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_air_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAirRankBinding bind(@NonNull View rootView) {
    int id;
    // Inside this labeled block, each null lookup breaks out with id holding the id tried, and
    // only a full run reaches the return.
    missingId: {
      id = R.id.title;
      TitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.left;
      ImageView left = rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.left_name;
      TextView leftName = rootView.findViewById(id);
      if (leftName == null) {
        break missingId;
      }

      id = R.id.left_aqi;
      TextView leftAqi = rootView.findViewById(id);
      if (leftAqi == null) {
        break missingId;
      }

      id = R.id.right;
      ImageView right = rootView.findViewById(id);
      if (right == null) {
        break missingId;
      }

      id = R.id.right_name;
      TextView rightName = rootView.findViewById(id);
      if (rightName == null) {
        break missingId;
      }

      id = R.id.right_aqi;
      TextView rightAqi = rootView.findViewById(id);
      if (rightAqi == null) {
        break missingId;
      }

      id = R.id.sort;
      LinearLayout sort = rootView.findViewById(id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.image_sort;
      ImageView imageSort = rootView.findViewById(id);
      if (imageSort == null) {
        break missingId;
      }

      id = R.id.lv;
      ListView lv = rootView.findViewById(id);
      if (lv == null) {
        break missingId;
      }

      return new ActivityAirRankBinding((LinearLayout) rootView, title, left, leftName, leftAqi, right, rightName, rightAqi, sort, imageSort, lv);
    }
    // For example, if left_name is absent, title and left are found first and id is left_name. The
    // message then reads "Missing required view with ID: " followed by its resource name, such as
    // "…:id/left_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
