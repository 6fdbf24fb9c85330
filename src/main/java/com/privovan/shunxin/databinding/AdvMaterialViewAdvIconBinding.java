/*
 * Connects an icon-style material layout that is inflated straight into a caller-supplied parent.
 * inflate adds the layout's views to that parent and then calls bind on the parent itself, so
 * getRoot returns the parent rather than a view of this layout. bind checks five child IDs in a
 * fixed order and throws, naming the first absent one.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.fenvenex.shadow.mediation.display.MediaView;
import com.privovan.shunxin.R;

import java.util.Objects;

public final class AdvMaterialViewAdvIconBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container the caller passed, not a root declared by
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout adImageContainer;

  @NonNull
  public final RelativeLayout advCustomRenderContainer;

  @NonNull
  public final ShapeableImageView advIconView;

  @NonNull
  public final MediaView advMediaView;

  @NonNull
  public final ImageView advSmallPicClose;

  private AdvMaterialViewAdvIconBinding(@NonNull View rootView,
      @NonNull FrameLayout adImageContainer,
      @NonNull RelativeLayout advCustomRenderContainer, @NonNull ShapeableImageView advIconView,
      @NonNull MediaView advMediaView, @NonNull ImageView advSmallPicClose) {
    this.rootView = rootView;
    this.adImageContainer = adImageContainer;
    this.advCustomRenderContainer = advCustomRenderContainer;
    this.advIconView = advIconView;
    this.advMediaView = advMediaView;
    this.advSmallPicClose = advSmallPicClose;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvMaterialViewAdvIconBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating, with a NullPointerException whose message is
    // "parent". There is no overload without a parent because the views need a parent to be added
    // to.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the views to parent, so they are already in the parent's
    // tree when bind searches it.
    inflater.inflate(R.layout.adv_material_view_adv_icon, parent);
    // If parent already held views with these IDs, for instance from an earlier inflate,
    // findViewById may return those instead of the new ones.
    return bind(parent);
  }

  @NonNull
  public static AdvMaterialViewAdvIconBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.adImageContainer;
      FrameLayout adImageContainer = rootView.findViewById(id);
      if (adImageContainer == null) {
        break missingId;
      }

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

      id = R.id.adv_small_pic_close;
      ImageView advSmallPicClose = rootView.findViewById(id);
      if (advSmallPicClose == null) {
        break missingId;
      }

      return new AdvMaterialViewAdvIconBinding(rootView, adImageContainer, advCustomRenderContainer,
          advIconView, advMediaView, advSmallPicClose);
    }
    // Reached only after a break; id still names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
