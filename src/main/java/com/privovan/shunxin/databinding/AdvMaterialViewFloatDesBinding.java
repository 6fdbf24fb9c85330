/*
 * Binds four views of a floating ad layout: an action container, a media view, a close icon and a
 * title text view. bind is the only way to get an instance; it looks each one up by ID from the
 * given root and throws a NullPointerException naming the first missing one. inflate adds the
 * layout to a parent and then binds that parent, which becomes the root.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fenvenex.shadow.mediation.display.MediaView;
import com.privovan.shunxin.R;

import java.util.Objects;

public final class AdvMaterialViewFloatDesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout adActionContainer;

  @NonNull
  public final MediaView advMediaView;

  @NonNull
  public final ImageView advSmallIconDesClose;

  @NonNull
  public final TextView advTitleView;

  /**
   * Private and called only from bind once all four lookups are non-null.
   */
  private AdvMaterialViewFloatDesBinding(@NonNull View rootView,
      @NonNull RelativeLayout adActionContainer, @NonNull MediaView advMediaView,
      @NonNull ImageView advSmallIconDesClose, @NonNull TextView advTitleView) {
    this.rootView = rootView;
    this.adActionContainer = adActionContainer;
    this.advMediaView = advMediaView;
    this.advSmallIconDesClose = advSmallIconDesClose;
    this.advTitleView = advTitleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvMaterialViewFloatDesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here before inflation, since the layout is attached to it and then
    // searched.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.adv_material_view_float_des, parent);
    // The root is parent itself, so any view with one of these IDs that parent already contains
    // can be found instead of the new one.
    return bind(parent);
  }

  @NonNull
  public static AdvMaterialViewFloatDesBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is set before each lookup, so when a break exits the block it names the failing view.
    // Example: if adv_small_icon_des_close is missing, the first two lookups succeed and the
    // message reports that ID.
    missingId: {
      id = R.id.adActionContainer;
      RelativeLayout adActionContainer = rootView.findViewById(id);
      if (adActionContainer == null) {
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

      return new AdvMaterialViewFloatDesBinding(rootView, adActionContainer, advMediaView,
          advSmallIconDesClose, advTitleView);
    }
    // Turns the failing numeric ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
