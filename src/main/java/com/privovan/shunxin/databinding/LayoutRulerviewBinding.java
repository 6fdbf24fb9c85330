/*
 * Binds a layout whose root is itself a RainfallRulerView, so the root and the rulerView field are
 * the same object. bind does no id lookup. It rejects a null view, casts the given view and stores
 * it in both fields.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.ui.weather.widget.view.RainfallRulerView;
import com.privovan.shunxin.R;

/**
 * Holds the views of layout_rulerview.
 */
public final class LayoutRulerviewBinding implements ViewBinding {
  @NonNull
  private final RainfallRulerView rootView;

  /**
   * The same reference as rootView; both come from the one view passed to bind.
   */
  @NonNull
  public final RainfallRulerView rulerView;

  private LayoutRulerviewBinding(@NonNull RainfallRulerView rootView, @NonNull RainfallRulerView rulerView) {
    this.rootView = rootView;
    this.rulerView = rulerView;
  }

  @Override
  @NonNull
  public RainfallRulerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRulerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRulerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent below only when attachToParent is true, and that step needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_rulerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRulerviewBinding bind(@NonNull View rootView) {
    // Checked explicitly because no findViewById call here would fail first. Casting null succeeds
    // in Java, so without this check a null would be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself: an <include> with its own id renames it, so it is not looked up by id.
    RainfallRulerView rulerView = (RainfallRulerView) rootView;

    // A view that is not a RainfallRulerView throws ClassCastException at the cast above, before
    // this constructor runs.
    return new LayoutRulerviewBinding((RainfallRulerView) rootView, rulerView);
  }
}
