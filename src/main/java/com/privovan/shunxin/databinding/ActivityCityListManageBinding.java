/*
 * Gives typed access to the five views of the activity_city_list_manage layout, whose root must be
 * a LinearLayout. inflate builds the view tree and passes its root to bind. bind looks up each
 * view by id once and stores it in a final field, so callers read the fields instead of searching
 * the tree again.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privovan.shunxin.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class ActivityCityListManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView location;

  @NonNull
  public final SwipeRecyclerView recyclerView;

  @NonNull
  public final TextView tvAdd;

  /**
   * Private, so every instance comes from bind, which calls it only after all five lookups have
   * returned non-null views.
   */
  private ActivityCityListManageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull TextView tvEdit, @NonNull TextView location, @NonNull SwipeRecyclerView recyclerView,
      @NonNull TextView tvAdd) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvEdit = tvEdit;
    this.location = location;
    this.recyclerView = recyclerView;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCityListManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCityListManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent so its layout params apply, but attach false makes it return the
    // layout root rather than parent. The root is then added by hand. If attachToParent is true
    // and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_city_list_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCityListManageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so breaking out of this block leaves it holding the id of the
    // first missing view, in field order.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      SwipeRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = rootView.findViewById(id);
      if (tvAdd == null) {
        break missingId;
      }

      return new ActivityCityListManageBinding((LinearLayout) rootView, ivBack, tvEdit, location,
          recyclerView, tvAdd);
    }
    // getResourceName gives the full package:id/name form, so a missing tv_add appears by that
    // name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
