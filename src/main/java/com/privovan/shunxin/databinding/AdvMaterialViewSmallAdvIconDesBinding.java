/*
 * Gathers the six views of the adv_material_view_small_adv_icon_des layout into public final
 * fields. The two-argument inflate fills a required parent with the layout's content and binds on
 * that parent, which then serves as getRoot. bind checks the six ids in turn and throws a
 * NullPointerException naming the first one missing.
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

public final class AdvMaterialViewSmallAdvIconDesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout adActionContainer;

  /**
   * Declared as the Material ShapeableImageView, so the view under adv_icon_view must be that
   * class or a subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeableImageView advIconView;

  @NonNull
  public final MediaView advMediaView;

  @NonNull
  public final ImageView advSmallIconDesClose;

  @NonNull
  public final TextView advTitleView;

  @NonNull
  public final FrameLayout frame;

  private AdvMaterialViewSmallAdvIconDesBinding(@NonNull View rootView,
      @NonNull RelativeLayout adActionContainer, @NonNull ShapeableImageView advIconView,
      @NonNull MediaView advMediaView, @NonNull ImageView advSmallIconDesClose,
      @NonNull TextView advTitleView, @NonNull FrameLayout frame) {
    this.rootView = rootView;
    this.adActionContainer = adActionContainer;
    this.advIconView = advIconView;
    this.advMediaView = advMediaView;
    this.advSmallIconDesClose = advSmallIconDesClose;
    this.advTitleView = advTitleView;
    this.frame = frame;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view given to bind. After inflate this is the caller's parent, which may hold
    // other children besides this layout's.
    return rootView;
  }

  @NonNull
  public static AdvMaterialViewSmallAdvIconDesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.adv_material_view_small_adv_icon_des, parent);
    // Binds on parent rather than on an inflated root, because the inflated content now lives
    // inside parent and findViewById searches parent's subtree.
    return bind(parent);
  }

  @NonNull
  public static AdvMaterialViewSmallAdvIconDesBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Lookups go adActionContainer, adv_icon_view, adv_media_view, adv_small_icon_des_close,
    // adv_title_view, frame. The first null stops the block and leaves id on that entry, for
    // example R.id.frame when only the last view is absent.
    missingId: {
      id = R.id.adActionContainer;
      RelativeLayout adActionContainer = rootView.findViewById(id);
      if (adActionContainer == null) {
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

      id = R.id.adv_small_icon_des_close;
      ImageView advSmallIconDesClose = rootView.findViewById(id);
      if (advSmallIconDesClose == null) {
        break missingId;
      }

      id = R.id.adv_title_view;
      TextView advTitleView = rootView.findViewById(id);
      if (advTitleView == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      return new AdvMaterialViewSmallAdvIconDesBinding(rootView, adActionContainer, advIconView,
          advMediaView, advSmallIconDesClose, advTitleView, frame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
