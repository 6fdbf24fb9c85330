/*
 * Collects the seven views of the activity_city_search layout under its LinearLayout root for
 * typed access. Both inflate overloads end in bind, which may also be called on a root inflated
 * elsewhere. bind searches for each id in a fixed order and fails fast with a NullPointerException
 * naming the first one absent. Otherwise it returns a binding whose fields are all non-null.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovan.shunxin.R;

public final class ActivityCitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final EditText et;

  @NonNull
  public final TextView empty;

  /**
   * Typed as plain View, like statusBar, so bind accepts any widget class carrying the im_full id.
   */
  @NonNull
  public final View imFull;

  @NonNull
  public final ListView searchList;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvBg;

  private ActivityCitySearchBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull EditText et, @NonNull TextView empty, @NonNull View imFull,
      @NonNull ListView searchList, @NonNull View statusBar, @NonNull TextView tvBg) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.et = et;
    this.empty = empty;
    this.imFull = imFull;
    this.searchList = searchList;
    this.statusBar = statusBar;
    this.tvBg = tvBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params are applied and the root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attach false so it returns the layout root instead of parent. The
    // root is added by hand only when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_city_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCitySearchBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so a break carries the id that was not found; cancel is
    // checked first and tv_bg last.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.et;
      EditText et = rootView.findViewById(id);
      if (et == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.im_full;
      View imFull = rootView.findViewById(id);
      if (imFull == null) {
        break missingId;
      }

      id = R.id.search_list;
      ListView searchList = rootView.findViewById(id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv_bg;
      TextView tvBg = rootView.findViewById(id);
      if (tvBg == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityCitySearchBinding((LinearLayout) rootView, cancel, et, empty, imFull,
          searchList, statusBar, tvBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
