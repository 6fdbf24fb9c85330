/*
 * Finds the eleven views of a picture-ad layout by ID and keeps them as final fields, so callers
 * can fill the title, description, media and close views without looking them up again. Instances
 * come only from bind, which looks up each ID in a fixed order and throws if any is absent.
 * inflate first adds the layout resource to a given parent and then binds against that same
 * parent, so the root is the parent itself.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvenex.shadow.mediation.display.MediaView;
import com.privovan.shunxin.R;
import com.privovan.shunxin.weather.widget.RoundAngleFrameLayout;

import java.util.Objects;

public final class AdvMaterialViewCleanPictureAdBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout advCustomRenderContainer;

  @NonNull
  public final TextView advDescView;

  @NonNull
  public final MediaView advMediaView;

  @NonNull
  public final FrameLayout advTemplateRenderContainer;

  @NonNull
  public final LinearLayout advTitleBar;

  @NonNull
  public final TextView advTitleView;

  @NonNull
  public final ImageView bigPictureAdClose;

  @NonNull
  public final ImageView blurBg;

  @NonNull
  public final ImageView blurView;

  @NonNull
  public final LinearLayout linBg;

  /**
   * Declared as RoundAngleFrameLayout, so the view at media_frame must be of that type or a
   * subclass, or the assignment from findViewById fails with a ClassCastException.
   */
  @NonNull
  public final RoundAngleFrameLayout mediaFrame;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null; the constructor stores the references as given.
   */
  private AdvMaterialViewCleanPictureAdBinding(@NonNull View rootView,
      @NonNull ConstraintLayout advCustomRenderContainer, @NonNull TextView advDescView,
      @NonNull MediaView advMediaView, @NonNull FrameLayout advTemplateRenderContainer,
      @NonNull LinearLayout advTitleBar, @NonNull TextView advTitleView,
      @NonNull ImageView bigPictureAdClose, @NonNull ImageView blurBg, @NonNull ImageView blurView,
      @NonNull LinearLayout linBg, @NonNull RoundAngleFrameLayout mediaFrame) {
    this.rootView = rootView;
    this.advCustomRenderContainer = advCustomRenderContainer;
    this.advDescView = advDescView;
    this.advMediaView = advMediaView;
    this.advTemplateRenderContainer = advTemplateRenderContainer;
    this.advTitleBar = advTitleBar;
    this.advTitleView = advTitleView;
    this.bigPictureAdClose = bigPictureAdClose;
    this.blurBg = blurBg;
    this.blurView = blurView;
    this.linBg = linBg;
    this.mediaFrame = mediaFrame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvMaterialViewCleanPictureAdBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is "parent". A parent is
    // needed because the layout is attached to it and bind then searches it.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root this call adds the inflated content to parent as children; the returned
    // view is ignored because bind searches parent directly.
    inflater.inflate(R.layout.adv_material_view_clean_picture_ad, parent);
    // bind searches the whole parent, so if parent already held a view with one of these IDs, for
    // example from an earlier inflate, that view can be the one found.
    return bind(parent);
  }

  @NonNull
  public static AdvMaterialViewCleanPictureAdBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step assigns id before the lookup, so a break leaves id holding the ID that failed;
    // reaching the return means all eleven lookups gave non-null views.
    missingId: {
      id = R.id.adv_custom_render_container;
      ConstraintLayout advCustomRenderContainer = rootView.findViewById(id);
      if (advCustomRenderContainer == null) {
        break missingId;
      }

      id = R.id.adv_desc_view;
      TextView advDescView = rootView.findViewById(id);
      if (advDescView == null) {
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

      id = R.id.adv_title_bar;
      LinearLayout advTitleBar = rootView.findViewById(id);
      if (advTitleBar == null) {
        break missingId;
      }

      id = R.id.adv_title_view;
      TextView advTitleView = rootView.findViewById(id);
      if (advTitleView == null) {
        break missingId;
      }

      id = R.id.big_picture_ad_close;
      ImageView bigPictureAdClose = rootView.findViewById(id);
      if (bigPictureAdClose == null) {
        break missingId;
      }

      id = R.id.blur_bg;
      ImageView blurBg = rootView.findViewById(id);
      if (blurBg == null) {
        break missingId;
      }

      id = R.id.blurView;
      ImageView blurView = rootView.findViewById(id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.lin_bg;
      LinearLayout linBg = rootView.findViewById(id);
      if (linBg == null) {
        break missingId;
      }

      id = R.id.media_frame;
      RoundAngleFrameLayout mediaFrame = rootView.findViewById(id);
      if (mediaFrame == null) {
        break missingId;
      }

      return new AdvMaterialViewCleanPictureAdBinding(rootView, advCustomRenderContainer,
          advDescView, advMediaView, advTemplateRenderContainer, advTitleBar, advTitleView,
          bigPictureAdClose, blurBg, blurView, linBg, mediaFrame);
    }
    // Turns the numeric ID into its resource name for the message. Example: if blur_bg is absent,
    // the first seven lookups succeed, the eighth breaks out with id set to R.id.blur_bg, and the
    // exception names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
