/*
 * Connects the banner material layout (its title, icon, media view, close button, frames and
 * render containers) to typed fields. inflate adds the layout's views into a required parent and
 * then calls bind on that parent, so the parent is what getRoot returns. bind checks eight child
 * IDs in a fixed order and throws, naming the first absent one. Otherwise it builds the binding
 * with every field set.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.fenvenex.shadow.mediation.display.MediaView;
import com.privovan.shunxin.R;

import java.util.Objects;

public final class AdvMaterialViewBannerAdBinding implements ViewBinding {
  /**
   * Holds the view that bind was called on, which after inflate is the caller's parent.
   */
  @NonNull
  private final View rootView;

  /**
   * A RelativeLayout under an ID that the picture layout binds as a ConstraintLayout, so casts in
   * code shared between the two must match this layout.
   */
  @NonNull
  public final RelativeLayout advCustomRenderContainer;

  @NonNull
  public final ShapeableImageView advIconView;

  @NonNull
  public final MediaView advMediaView;

  @NonNull
  public final FrameLayout advTemplateRenderContainer;

  @NonNull
  public final TextView advTitleView;

  @NonNull
  public final ImageView bannerAdClose;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final FrameLayout relBg;

  private AdvMaterialViewBannerAdBinding(@NonNull View rootView,
      @NonNull RelativeLayout advCustomRenderContainer, @NonNull ShapeableImageView advIconView,
      @NonNull MediaView advMediaView, @NonNull FrameLayout advTemplateRenderContainer,
      @NonNull TextView advTitleView, @NonNull ImageView bannerAdClose,
      @NonNull FrameLayout frame, @NonNull FrameLayout relBg) {
    this.rootView = rootView;
    this.advCustomRenderContainer = advCustomRenderContainer;
    this.advIconView = advIconView;
    this.advMediaView = advMediaView;
    this.advTemplateRenderContainer = advTemplateRenderContainer;
    this.advTitleView = advTitleView;
    this.bannerAdClose = bannerAdClose;
    this.frame = frame;
    this.relBg = relBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvMaterialViewBannerAdBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws a NullPointerException with the message "parent" before inflating if the container is
    // null.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root the inflater attaches the views to parent, so no addView step is needed
    // and bind can find them there.
    inflater.inflate(R.layout.adv_material_view_banner_ad, parent);
    return bind(parent);
  }

  @NonNull
  public static AdvMaterialViewBannerAdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The ID is recorded before each lookup, and a null result breaks out with id still holding
    // it. For example, an absent frame view leaves id at R.id.frame, and rel_bg is never looked
    // up.
    missingId: {
      id = R.id.adv_custom_render_container;
      RelativeLayout advCustomRenderContainer = rootView.findViewById(id);
      if (advCustomRenderContainer == null) {
        break missingId;
      }

      id = R.id.adv_icon_view;
      ShapeableImageView advIconView = rootView.findViewById(id);
      if (advIconView == null) {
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

      id = R.id.banner_ad_close;
      ImageView bannerAdClose = rootView.findViewById(id);
      if (bannerAdClose == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.rel_bg;
      FrameLayout relBg = rootView.findViewById(id);
      if (relBg == null) {
        break missingId;
      }

      return new AdvMaterialViewBannerAdBinding(rootView, advCustomRenderContainer, advIconView,
          advMediaView, advTemplateRenderContainer, advTitleView, bannerAdClose, frame, relBg);
    }
    // Reached only by a break; getResourceName turns the ID into its full resource name and throws
    // Resources.NotFoundException if the ID is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
