/*
 * Connects the picture material layout (its texts, media view, close button, blur images and
 * render containers) to typed fields. The only entry point is inflate with a required parent: the
 * layout's views are added into that parent, and bind runs on the parent, so the parent becomes
 * the binding's root. bind looks up seventeen child IDs in a fixed order, stops at the first
 * absent one and throws with its resource name. Only when all are found does it reach the private
 * constructor, so no field is ever null.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvenex.shadow.mediation.display.MediaView;
import com.privovan.shunxin.R;
import com.privovan.shunxin.weather.widget.RoundAngleFrameLayout;

import java.util.Objects;

public final class AdvMaterialViewB2PictureAdBinding implements ViewBinding {
  /**
   * The parent given to inflate, or any view passed to bind; it is not one of the seventeen
   * looked-up views.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView advAppNameView;

  @NonNull
  public final TextView advAuthorNameView;

  /**
   * Typed as ConstraintLayout here, while the icon and banner layouts bind the same ID as a
   * RelativeLayout, so code shared between them must not assume one type for it.
   */
  @NonNull
  public final ConstraintLayout advCustomRenderContainer;

  @NonNull
  public final TextView advDescView;

  @NonNull
  public final MediaView advMediaView;

  @NonNull
  public final TextView advPermissionsUrlView;

  @NonNull
  public final TextView advPrivacyAgreementView;

  @NonNull
  public final FrameLayout advTemplateRenderContainer;

  @NonNull
  public final LinearLayout advTitleBar;

  @NonNull
  public final TextView advTitleView;

  @NonNull
  public final TextView advVersionNameView;

  @NonNull
  public final ImageView bigPictureAdClose;

  @NonNull
  public final ImageView blurBg;

  @NonNull
  public final ImageView blurView;

  @NonNull
  public final LinearLayout linBg;

  /**
   * The lookup result is assigned to this custom frame type, so the layout must declare that class
   * under this ID or the assignment fails with ClassCastException.
   */
  @NonNull
  public final RoundAngleFrameLayout mediaFrame;

  @NonNull
  public final RelativeLayout rlAdInfo;

  /**
   * Private, so the only way to get an instance is through bind after every lookup has succeeded.
   */
  private AdvMaterialViewB2PictureAdBinding(@NonNull View rootView,
      @NonNull TextView advAppNameView, @NonNull TextView advAuthorNameView,
      @NonNull ConstraintLayout advCustomRenderContainer, @NonNull TextView advDescView,
      @NonNull MediaView advMediaView, @NonNull TextView advPermissionsUrlView,
      @NonNull TextView advPrivacyAgreementView, @NonNull FrameLayout advTemplateRenderContainer,
      @NonNull LinearLayout advTitleBar, @NonNull TextView advTitleView,
      @NonNull TextView advVersionNameView, @NonNull ImageView bigPictureAdClose,
      @NonNull ImageView blurBg, @NonNull ImageView blurView, @NonNull LinearLayout linBg,
      @NonNull RoundAngleFrameLayout mediaFrame, @NonNull RelativeLayout rlAdInfo) {
    this.rootView = rootView;
    this.advAppNameView = advAppNameView;
    this.advAuthorNameView = advAuthorNameView;
    this.advCustomRenderContainer = advCustomRenderContainer;
    this.advDescView = advDescView;
    this.advMediaView = advMediaView;
    this.advPermissionsUrlView = advPermissionsUrlView;
    this.advPrivacyAgreementView = advPrivacyAgreementView;
    this.advTemplateRenderContainer = advTemplateRenderContainer;
    this.advTitleBar = advTitleBar;
    this.advTitleView = advTitleView;
    this.advVersionNameView = advVersionNameView;
    this.bigPictureAdClose = bigPictureAdClose;
    this.blurBg = blurBg;
    this.blurView = blurView;
    this.linBg = linBg;
    this.mediaFrame = mediaFrame;
    this.rlAdInfo = rlAdInfo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvMaterialViewB2PictureAdBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException carrying the message "parent" when no container is
    // given, before any inflation.
    Objects.requireNonNull(parent, "parent");
    // Passing parent as root makes the inflater attach the new views to it, which is why bind can
    // find them by searching parent.
    inflater.inflate(R.layout.adv_material_view_b2_picture_ad, parent);
    // Because the parent is what gets bound, if it already holds views with these IDs (for example
    // from an earlier call), findViewById may return those rather than the views just added.
    return bind(parent);
  }

  @NonNull
  public static AdvMaterialViewB2PictureAdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before every lookup, so on a break it names the view that was absent. For example,
    // if the first three are found but adv_desc_view is not, the exception names adv_desc_view and
    // none of the later IDs are tried.
    missingId: {
      id = R.id.adv_app_name_view;
      TextView advAppNameView = rootView.findViewById(id);
      if (advAppNameView == null) {
        break missingId;
      }

      id = R.id.adv_author_name_view;
      TextView advAuthorNameView = rootView.findViewById(id);
      if (advAuthorNameView == null) {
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

      id = R.id.adv_permissions_url_view;
      TextView advPermissionsUrlView = rootView.findViewById(id);
      if (advPermissionsUrlView == null) {
        break missingId;
      }

      id = R.id.adv_privacy_agreement_view;
      TextView advPrivacyAgreementView = rootView.findViewById(id);
      if (advPrivacyAgreementView == null) {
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

      id = R.id.adv_version_name_view;
      TextView advVersionNameView = rootView.findViewById(id);
      if (advVersionNameView == null) {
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

      id = R.id.rl_ad_info;
      RelativeLayout rlAdInfo = rootView.findViewById(id);
      if (rlAdInfo == null) {
        break missingId;
      }

      return new AdvMaterialViewB2PictureAdBinding(rootView, advAppNameView, advAuthorNameView,
          advCustomRenderContainer, advDescView, advMediaView, advPermissionsUrlView,
          advPrivacyAgreementView, advTemplateRenderContainer, advTitleBar, advTitleView,
          advVersionNameView, bigPictureAdClose, blurBg, blurView, linBg, mediaFrame, rlAdInfo);
    }
    // getResourceName gives the full name, such as the app package followed by :id/blur_bg, and
    // itself throws Resources.NotFoundException for an ID these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
