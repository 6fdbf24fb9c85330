/*
 * Binds the nine views of the adv_weather_forecast_b1 layout to public final fields. inflate
 * requires a parent, inflates the layout into it and binds on the parent, so the parent is the
 * root. Both render containers, custom and template, are looked up and must both exist. bind walks
 * the nine ids in order and throws on the first one it cannot find.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fenvenex.shadow.mediation.display.MediaView;
import com.privovan.shunxin.R;

public final class AdvWeatherForecastB1Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView advActionView;

  /**
   * Typed as LinearLayout here, while the M2 picture binding types its adv_custom_render_container
   * as ConstraintLayout. Each binding casts to the class used in its own layout.
   */
  @NonNull
  public final LinearLayout advCustomRenderContainer;

  @NonNull
  public final TextView advDescView;

  @NonNull
  public final ImageView advIconView;

  @NonNull
  public final ImageView advLabelView;

  @NonNull
  public final MediaView advMediaView;

  @NonNull
  public final FrameLayout advTemplateRenderContainer;

  @NonNull
  public final TextView advTitleView;

  @NonNull
  public final LinearLayout linBg;

  private AdvWeatherForecastB1Binding(@NonNull View rootView, @NonNull TextView advActionView,
      @NonNull LinearLayout advCustomRenderContainer, @NonNull TextView advDescView,
      @NonNull ImageView advIconView, @NonNull ImageView advLabelView,
      @NonNull MediaView advMediaView, @NonNull FrameLayout advTemplateRenderContainer,
      @NonNull TextView advTitleView, @NonNull LinearLayout linBg) {
    this.rootView = rootView;
    this.advActionView = advActionView;
    this.advCustomRenderContainer = advCustomRenderContainer;
    this.advDescView = advDescView;
    this.advIconView = advIconView;
    this.advLabelView = advLabelView;
    this.advMediaView = advMediaView;
    this.advTemplateRenderContainer = advTemplateRenderContainer;
    this.advTitleView = advTitleView;
    this.linBg = linBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    // This is not a view from the layout itself but the parent given to inflate, or the view given
    // to bind directly.
    return rootView;
  }

  @NonNull
  public static AdvWeatherForecastB1Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, because both the inflation target and the bind
    // root are this parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches during inflation because the root passed is non-null, and the inflated views take
    // their layout params from parent.
    inflater.inflate(R.layout.adv_weather_forecast_b1, parent);
    return bind(parent);
  }

  @NonNull
  public static AdvWeatherForecastB1Binding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Check order runs from adv_action_view to lin_bg. With adv_icon_view and adv_label_view both
    // missing, the break happens at adv_icon_view, and that name goes into the message.
    missingId: {
      id = R.id.adv_action_view;
      TextView advActionView = rootView.findViewById(id);
      if (advActionView == null) {
        break missingId;
      }

      id = R.id.adv_custom_render_container;
      LinearLayout advCustomRenderContainer = rootView.findViewById(id);
      if (advCustomRenderContainer == null) {
        break missingId;
      }

      id = R.id.adv_desc_view;
      TextView advDescView = rootView.findViewById(id);
      if (advDescView == null) {
        break missingId;
      }

      id = R.id.adv_icon_view;
      ImageView advIconView = rootView.findViewById(id);
      if (advIconView == null) {
        break missingId;
      }

      id = R.id.adv_label_view;
      ImageView advLabelView = rootView.findViewById(id);
      if (advLabelView == null) {
        break missingId;
      }

      id = R.id.adv_media_view;
      MediaView advMediaView = rootView.findViewById(id);
      if (advMediaView == null) {
        break missingId;
      }

      id = R.id.adv_template_render_container;
      FrameLayout advTemplateRenderContainer = rootView.findViewById(id);
      if (advTemplateRenderContainer == null) {
        break missingId;
      }

      id = R.id.adv_title_view;
      TextView advTitleView = rootView.findViewById(id);
      if (advTitleView == null) {
        break missingId;
      }

      id = R.id.lin_bg;
      LinearLayout linBg = rootView.findViewById(id);
      if (linBg == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded, so every public field of the result is
      // non-null.
      return new AdvWeatherForecastB1Binding(rootView, advActionView, advCustomRenderContainer,
          advDescView, advIconView, advLabelView, advMediaView, advTemplateRenderContainer,
          advTitleView, linBg);
    }
    // id is assigned before every break, so getResourceName receives one of the R.id values looked
    // up in the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
