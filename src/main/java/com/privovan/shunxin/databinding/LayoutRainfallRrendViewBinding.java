/*
 * Binds a LinearLayout-rooted layout that has three text views and an included ruler layout. bind
 * first finds the include's root by id and hands it to LayoutRulerviewBinding.bind, so this
 * binding holds a nested binding rather than a raw view. The text views are looked up after that.
 * Any missing id ends the lookup and throws a NullPointerException naming it.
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
import com.privovan.shunxin.R;

/**
 * Holds the views of layout_rainfall_rrend_view.
 */
public final class LayoutRainfallRrendViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included ruler layout. Its root is the view found under id
   * layout_rulerview.
   */
  @NonNull
  public final LayoutRulerviewBinding layoutRulerview;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvTainMore;

  private LayoutRainfallRrendViewBinding(@NonNull LinearLayout rootView, @NonNull LayoutRulerviewBinding layoutRulerview, @NonNull TextView tvDay, @NonNull TextView tvDescribe, @NonNull TextView tvTainMore) {
    this.rootView = rootView;
    this.layoutRulerview = layoutRulerview;
    this.tvDay = tvDay;
    this.tvDescribe = tvDescribe;
    this.tvTainMore = tvTainMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRainfallRrendViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRainfallRrendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_rainfall_rrend_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRainfallRrendViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_rulerview;
      // Looked up as a plain View because the nested bind checks the type. It casts the view to
      // RainfallRulerView, which throws ClassCastException for any other type.
      View layoutRulerview = rootView.findViewById(id);
      if (layoutRulerview == null) {
        break missingId;
      }
      // Runs before the text views are found. A wrong-typed include therefore fails here even when
      // a later text view is also missing.
      LayoutRulerviewBinding binding_layoutRulerview = LayoutRulerviewBinding.bind(layoutRulerview);

      id = R.id.tv_day;
      TextView tvDay = rootView.findViewById(id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = rootView.findViewById(id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tv_tain_more;
      TextView tvTainMore = rootView.findViewById(id);
      if (tvTainMore == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException.
      return new LayoutRainfallRrendViewBinding((LinearLayout) rootView, binding_layoutRulerview, tvDay, tvDescribe, tvTainMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
