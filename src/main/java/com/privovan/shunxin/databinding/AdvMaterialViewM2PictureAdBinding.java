/*
 * Collects the views of the adv_material_view_m2_picture_ad layout into public final fields, so
 * callers can reach all ten without their own findViewById calls. inflate adds the layout's
 * content into a required parent and then runs bind on that parent, so the parent becomes the
 * binding's root. bind looks up each id in a fixed order. It builds the binding once all ten are
 * found, or throws for the first one that is not.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvenex.shadow.mediation.display.MediaView;
import com.privovan.shunxin.R;
import com.privovan.shunxin.weather.widget.RoundAngleFrameLayout;

public final class AdvMaterialViewM2PictureAdBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RoundAngleFrameLayout adImageContainer;

  @NonNull
  public final ConstraintLayout advCustomRenderContainer;

  @NonNull
  public final TextView advDescView;

  @NonNull
  public final MediaView advMediaView;

  @NonNull
  public final FrameLayout advTemplateRenderContainer;

  @NonNull
  public final TextView advTitleView;

  @NonNull
  public final ImageView blurBg;

  @NonNull
  public final ImageView blurView;

  @NonNull
  public final ImageView middleStyleS2Close;

  @NonNull
  public final FrameLayout relBg;

  /**
   * Private, so bind is the only way to create an instance. bind calls this only after every
   * lookup has returned a non-null view.
   */
  private AdvMaterialViewM2PictureAdBinding(@NonNull View rootView,
      @NonNull RoundAngleFrameLayout adImageContainer,
      @NonNull ConstraintLayout advCustomRenderContainer, @NonNull TextView advDescView,
      @NonNull MediaView advMediaView, @NonNull FrameLayout advTemplateRenderContainer,
      @NonNull TextView advTitleView, @NonNull ImageView blurBg, @NonNull ImageView blurView,
      @NonNull ImageView middleStyleS2Close, @NonNull FrameLayout relBg) {
    this.rootView = rootView;
    this.adImageContainer = adImageContainer;
    this.advCustomRenderContainer = advCustomRenderContainer;
    this.advDescView = advDescView;
    this.advMediaView = advMediaView;
    this.advTemplateRenderContainer = advTemplateRenderContainer;
    this.advTitleView = advTitleView;
    this.blurBg = blurBg;
    this.blurView = blurView;
    this.middleStyleS2Close = middleStyleS2Close;
    this.relBg = relBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvMaterialViewM2PictureAdBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is inflated into it and bound through it. A null
    // parent fails here with the message "parent", before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the inflated content to the non-null
    // parent, so the new views become descendants of parent and the return value is not needed.
    inflater.inflate(R.layout.adv_material_view_m2_picture_ad, parent);
    // Binding on parent searches its whole subtree. If parent already holds views with these ids,
    // for example from an earlier inflate into it, each lookup gets the first match found rather
    // than necessarily the newest view.
    return bind(parent);
  }

  @NonNull
  public static AdvMaterialViewM2PictureAdBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id is reassigned before each lookup, so on a break it still holds the id that failed. Checks
    // run in field order, so if both blur_bg and rel_bg were absent, the error would name blur_bg.
    missingId: {
      id = R.id.adImageContainer;
      RoundAngleFrameLayout adImageContainer = rootView.findViewById(id);
      if (adImageContainer == null) {
        break missingId;
      }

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

      id = R.id.adv_title_view;
      TextView advTitleView = rootView.findViewById(id);
      if (advTitleView == null) {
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

      id = R.id.middle_style_s2_close;
      ImageView middleStyleS2Close = rootView.findViewById(id);
      if (middleStyleS2Close == null) {
        break missingId;
      }

      id = R.id.rel_bg;
      FrameLayout relBg = rootView.findViewById(id);
      if (relBg == null) {
        break missingId;
      }

      return new AdvMaterialViewM2PictureAdBinding(rootView, adImageContainer,
          advCustomRenderContainer, advDescView, advMediaView, advTemplateRenderContainer,
          advTitleView, blurBg, blurView, middleStyleS2Close, relBg);
    }
    // getResourceName gives the full "package:type/entry" form, for example
    // com.privovan.shunxin:id/rel_bg when relBg is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
