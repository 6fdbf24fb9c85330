/*
 * Connects a grid item layout whose root is a FrameLayout to its delete icon and text view.
 * inflate loads the layout, and bind checks the two child IDs in order, throwing with the name of
 * the first one absent.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovan.shunxin.R;

public final class AdapterMygridviewItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a child but the root itself, cast in bind, so it is the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout flSubscribe;

  @NonNull
  public final ImageView iconDelete;

  @NonNull
  public final TextView textItem;

  private AdapterMygridviewItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flSubscribe, @NonNull ImageView iconDelete, @NonNull TextView textItem) {
    this.rootView = rootView;
    this.flSubscribe = flSubscribe;
    this.iconDelete = iconDelete;
    this.textItem = textItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMygridviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMygridviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_mygridview_item, parent, false);
    // The attaching happens here rather than in the inflater; a true attachToParent with a null
    // parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMygridviewItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    FrameLayout flSubscribe = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.icon_delete;
      ImageView iconDelete = rootView.findViewById(id);
      if (iconDelete == null) {
        break missingId;
      }

      id = R.id.text_item;
      TextView textItem = rootView.findViewById(id);
      if (textItem == null) {
        break missingId;
      }

      return new AdapterMygridviewItemBinding((FrameLayout) rootView, flSubscribe, iconDelete,
          textItem);
    }
    // Reached only by a break, with id still holding the ID whose lookup returned null, for
    // example text_item when only the icon was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
