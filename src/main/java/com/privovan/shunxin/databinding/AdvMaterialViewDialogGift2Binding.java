/*
 * Binds the seventeen views of a gift-dialog ad layout, including the app name, author, version,
 * permissions and privacy text views, and holds them as final fields that are non-null once an
 * instance exists. bind is the only path to an instance: it looks up every ID in turn and throws
 * as soon as one is missing. inflate attaches the layout to a caller-supplied parent and then
 * binds that parent, so the parent becomes the root.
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

import java.util.Objects;

public final class AdvMaterialViewDialogGift2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView advAppNameView;

  @NonNull
  public final TextView advAuthorNameView;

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

  @NonNull
  public final FrameLayout mediaFrame;

  @NonNull
  public final RelativeLayout rlAdInfo;

  /**
   * Reached only from bind after all seventeen lookups succeeded, which is why the fields can be
   * marked non-null; nothing is checked again here.
   */
  private AdvMaterialViewDialogGift2Binding(@NonNull View rootView, @NonNull TextView advAppNameView,
      @NonNull TextView advAuthorNameView, @NonNull ConstraintLayout advCustomRenderContainer,
      @NonNull TextView advDescView, @NonNull MediaView advMediaView,
      @NonNull TextView advPermissionsUrlView, @NonNull TextView advPrivacyAgreementView,
      @NonNull FrameLayout advTemplateRenderContainer, @NonNull LinearLayout advTitleBar,
      @NonNull TextView advTitleView, @NonNull TextView advVersionNameView,
      @NonNull ImageView bigPictureAdClose, @NonNull ImageView blurBg, @NonNull ImageView blurView,
      @NonNull LinearLayout linBg, @NonNull FrameLayout mediaFrame,
      @NonNull RelativeLayout rlAdInfo) {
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
  public static AdvMaterialViewDialogGift2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before any inflation happens, because the views must be attached
    // to it for bind to find them.
    Objects.requireNonNull(parent, "parent");
    // Passing parent as the root adds the inflated views to it; the return value is not needed
    // because parent is what gets searched.
    inflater.inflate(R.layout.adv_material_view_dialog_gift2, parent);
    // The binding's root is the container passed in. Calling inflate again on the same parent adds
    // a second copy, and lookups then search both copies.
    return bind(parent);
  }

  @NonNull
  public static AdvMaterialViewDialogGift2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below. Since id is
    // set before each findViewById, it always holds the ID that failed, and the lookup order
    // decides which ID is reported when several are missing.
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
      FrameLayout mediaFrame = rootView.findViewById(id);
      if (mediaFrame == null) {
        break missingId;
      }

      // If this lookup fails after the sixteen before it succeeded, id is R.id.rl_ad_info when the
      // block exits.
      id = R.id.rl_ad_info;
      RelativeLayout rlAdInfo = rootView.findViewById(id);
      if (rlAdInfo == null) {
        break missingId;
      }

      return new AdvMaterialViewDialogGift2Binding(rootView, advAppNameView, advAuthorNameView,
          advCustomRenderContainer, advDescView, advMediaView, advPermissionsUrlView,
          advPrivacyAgreementView, advTemplateRenderContainer, advTitleBar, advTitleView,
          advVersionNameView, bigPictureAdClose, blurBg, blurView, linBg, mediaFrame, rlAdInfo);
    }
    // getResourceName gives the package-qualified entry name for id, so the message shows a
    // readable ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException, so callers catching missing views must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
