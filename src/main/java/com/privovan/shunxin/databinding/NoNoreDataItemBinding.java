/*
 * Binds the no_nore_data_item layout, whose RelativeLayout root doubles as the
 * rlWeather15dayExpandCollapse field and holds one required TextView. inflate creates the tree and
 * passes it to bind, which returns the binding or throws naming the missing id.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovan.shunxin.R;

public final class NoNoreDataItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlWeather15dayExpandCollapse;

  @NonNull
  public final TextView tv15dayWeather;

  private NoNoreDataItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlWeather15dayExpandCollapse, @NonNull TextView tv15dayWeather) {
    this.rootView = rootView;
    this.rlWeather15dayExpandCollapse = rlWeather15dayExpandCollapse;
    this.tv15dayWeather = tv15dayWeather;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoNoreDataItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoNoreDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.no_nore_data_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoNoreDataItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is this field, so it needs no lookup. A root that is not a RelativeLayout fails
      // here with ClassCastException before the TextView is searched for.
      RelativeLayout rlWeather15dayExpandCollapse = (RelativeLayout) rootView;

      id = R.id.tv_15day_weather;
      TextView tv15dayWeather = rootView.findViewById(id);
      if (tv15dayWeather == null) {
        break missingId;
      }

      // rootView and rlWeather15dayExpandCollapse receive the same object, so changes made through
      // either field affect one view.
      return new NoNoreDataItemBinding((RelativeLayout) rootView, rlWeather15dayExpandCollapse,
          tv15dayWeather);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
