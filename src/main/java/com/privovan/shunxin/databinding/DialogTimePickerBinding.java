/*
 * Exposes the hour and minute wheels and the cancel and ok texts of dialog_time_picker on its
 * LinearLayout root. inflate inflates the layout and hands it to bind. bind finds the four
 * children in order and builds the holder, or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privovan.shunxin.R;
import com.zyyoona7.wheel.WheelView;

/**
 * Holds the views of dialog_time_picker (TimePickerDialog).
 */
public final class DialogTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The Integer type argument is erased at runtime, so the lookup in bind can only check that the
   * view is a WheelView; nothing here makes sure its items are Integers.
   */
  @NonNull
  public final WheelView<Integer> pickerHour;

  @NonNull
  public final WheelView<Integer> pickerMinute;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  private DialogTimePickerBinding(@NonNull LinearLayout rootView, @NonNull WheelView<Integer> pickerHour, @NonNull WheelView<Integer> pickerMinute, @NonNull TextView tvCancel, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.pickerHour = pickerHour;
    this.pickerMinute = pickerMinute;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.picker_hour;
      // findViewById's generic return lets the parameterized type be assigned without an explicit
      // cast.
      WheelView<Integer> pickerHour = rootView.findViewById(id);
      if (pickerHour == null) {
        break missingId;
      }

      id = R.id.picker_minute;
      WheelView<Integer> pickerMinute = rootView.findViewById(id);
      if (pickerMinute == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      // Both wheels and both texts are non-null here; the LinearLayout cast on the root is the
      // last check.
      return new DialogTimePickerBinding((LinearLayout) rootView, pickerHour, pickerMinute, tvCancel, tvOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
