/*
 * Binds a small LinearLayout-rooted layout whose single required child is a LunarTextView with id
 * temp. inflate builds and optionally attaches the tree, then bind finds that one view. If the
 * view is absent, bind throws a NullPointerException naming temp.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import app.ui.weather.widget.view.LunarTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privovan.shunxin.R;

/**
 * The constructor is private, so instances come only from bind. Both inflate overloads end in bind
 * as well.
 */
public final class LayoutLunarTextviewIncludeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LunarTextView temp;

  private LayoutLunarTextviewIncludeBinding(@NonNull LinearLayout rootView, @NonNull LunarTextView temp) {
    this.rootView = rootView;
    this.temp = temp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLunarTextviewIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLunarTextviewIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand below only when attachToParent is true. That step
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_lunar_textview_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLunarTextviewIncludeBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break here always means temp was not found under the root.
    missingId: {
      id = R.id.temp;
      LunarTextView temp = rootView.findViewById(id);
      if (temp == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException.
      return new LayoutLunarTextviewIncludeBinding((LinearLayout) rootView, temp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
