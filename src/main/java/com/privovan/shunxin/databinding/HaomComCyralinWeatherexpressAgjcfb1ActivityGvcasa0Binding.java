/*
 * Binds a layout whose only required view is tv_text. Either inflate overload builds the hierarchy
 * and hands its root to bind, which finds tv_text and only then constructs the binding; if tv_text
 * is absent, bind throws a NullPointerException naming it.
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

public final class HaomComCyralinWeatherexpressAgjcfb1ActivityGvcasa0Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvText;

  private HaomComCyralinWeatherexpressAgjcfb1ActivityGvcasa0Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HaomComCyralinWeatherexpressAgjcfb1ActivityGvcasa0Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HaomComCyralinWeatherexpressAgjcfb1ActivityGvcasa0Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root to parent afterwards when asked, so a true flag
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.haom_com_cyralin_weatherexpress_agjcfb1_activity_gvcasa0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HaomComCyralinWeatherexpressAgjcfb1ActivityGvcasa0Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the view that is missing.
    int id;
    missingId: {
      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // The root must be a LinearLayout. This cast runs only after tv_text is found, so a wrong
      // root type surfaces as a ClassCastException, not as the missing-view error.
      return new HaomComCyralinWeatherexpressAgjcfb1ActivityGvcasa0Binding((LinearLayout) rootView,
          tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
