/*
 * Holds seventeen views of a gift-style ad dialog layout, looked up once by ID and exposed as
 * final fields for filling in ad text, media and close controls. bind is the only way to get an
 * instance; it checks each ID in a fixed sequence and throws a NullPointerException naming the
 * first one it cannot find. inflate adds the layout to a given parent and binds against that
 * parent, which then serves as the root.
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

public final class AdvMaterialViewDialogGiftBinding implements ViewBinding {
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
   * Only bind calls this, once every view has been found, so each field holds a non-null reference
   * from the moment the object exists.
   */
  private AdvMaterialViewDialogGiftBinding(@NonNull View rootView, @NonNull TextView advAppNameView,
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
  public static AdvMaterialViewDialogGiftBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with the message "parent"; without a parent, bind below would
    // have nothing to search.
    Objects.requireNonNull(parent, "parent");
    // The inflated views become children of parent because a non-null root was given; the method's
    // return value is dropped.
    inflater.inflate(R.layout.adv_material_view_dialog_gift, parent);
    // Binds against parent rather than a fresh child, so getRoot returns the caller's container.
    // Views with matching IDs that parent already holds are searched too.
    return bind(parent);
  }

  @NonNull
  public static AdvMaterialViewDialogGiftBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // On the first null result, break skips the remaining lookups and the constructor call. id
    // still holds that lookup's ID, so the error path below reports the earliest missing view in
    // this order.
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
      // Example: if only adv_media_view is missing, the first four lookups succeed, the fifth
      // breaks out, and the message names adv_media_view.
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

      id = R.id.rl_ad_info;
      RelativeLayout rlAdInfo = rootView.findViewById(id);
      if (rlAdInfo == null) {
        break missingId;
      }

      return new AdvMaterialViewDialogGiftBinding(rootView, advAppNameView, advAuthorNameView,
          advCustomRenderContainer, advDescView, advMediaView, advPermissionsUrlView,
          advPrivacyAgreementView, advTemplateRenderContainer, advTitleBar, advTitleView,
          advVersionNameView, bigPictureAdClose, blurBg, blurView, linBg, mediaFrame, rlAdInfo);
    }
    // getResourceName resolves the ID to its full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
