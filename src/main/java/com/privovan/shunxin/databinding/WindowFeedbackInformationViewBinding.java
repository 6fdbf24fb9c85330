/*
 * Gives typed access to the views of the window_feedback_information_view layout, so callers do
 * not have to repeat findViewById lookups. Either inflate overload creates the layout and hands
 * its root to bind. bind looks up fourteen child views by id in a fixed order and keeps them in
 * final fields next to the LinearLayout root. If any lookup fails, bind stops at that view and
 * throws with its resource name, so a returned binding never holds a null field. Callers inflate
 * or bind once and then read the fields; nothing is looked up again afterwards.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privovan.shunxin.R;

public final class WindowFeedbackInformationViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCity;

  @NonNull
  public final EditText etQuestion;

  @NonNull
  public final ImageView im01;

  @NonNull
  public final ImageView im02;

  @NonNull
  public final RelativeLayout rel01;

  @NonNull
  public final RelativeLayout rel02;

  @NonNull
  public final RelativeLayout rel03;

  @NonNull
  public final RelativeLayout rel04;

  @NonNull
  public final TextView tv01;

  @NonNull
  public final TextView tv02;

  @NonNull
  public final TextView tv03;

  @NonNull
  public final TextView tv04;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvFeedback;

  /**
   * Only bind calls this, and only after every lookup has found its view, so each argument is
   * already non-null.
   */
  private WindowFeedbackInformationViewBinding(@NonNull LinearLayout rootView, @NonNull EditText etCity, @NonNull EditText etQuestion, @NonNull ImageView im01, @NonNull ImageView im02, @NonNull RelativeLayout rel01, @NonNull RelativeLayout rel02, @NonNull RelativeLayout rel03, @NonNull RelativeLayout rel04, @NonNull TextView tv01, @NonNull TextView tv02, @NonNull TextView tv03, @NonNull TextView tv04, @NonNull TextView tvCancel, @NonNull TextView tvFeedback) {
    this.rootView = rootView;
    this.etCity = etCity;
    this.etQuestion = etQuestion;
    this.im01 = im01;
    this.im02 = im02;
    this.rel01 = rel01;
    this.rel02 = rel02;
    this.rel03 = rel03;
    this.rel04 = rel04;
    this.tv01 = tv01;
    this.tv02 = tv02;
    this.tv03 = tv03;
    this.tv04 = tv04;
    this.tvCancel = tvCancel;
    this.tvFeedback = tvFeedback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowFeedbackInformationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout params from the XML are not resolved
    // against any container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowFeedbackInformationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below, because inflating with true would return the
    // parent instead of the layout root that bind needs. Passing parent still lets the root's
    // layout params be generated for that container.
    View root = inflater.inflate(R.layout.window_feedback_information_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowFeedbackInformationViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was not found,
    // so the code after the block can name it. Lookups run in declaration order, so only the first
    // missing view is reported; for example, if both et_question and tv_04 are absent, the message
    // names et_question.
    missingId: {
      id = R.id.et_city;
      EditText etCity = rootView.findViewById(id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.et_question;
      EditText etQuestion = rootView.findViewById(id);
      if (etQuestion == null) {
        break missingId;
      }

      id = R.id.im01;
      ImageView im01 = rootView.findViewById(id);
      if (im01 == null) {
        break missingId;
      }

      id = R.id.im02;
      ImageView im02 = rootView.findViewById(id);
      if (im02 == null) {
        break missingId;
      }

      id = R.id.rel_01;
      RelativeLayout rel01 = rootView.findViewById(id);
      if (rel01 == null) {
        break missingId;
      }

      id = R.id.rel_02;
      RelativeLayout rel02 = rootView.findViewById(id);
      if (rel02 == null) {
        break missingId;
      }

      id = R.id.rel_03;
      RelativeLayout rel03 = rootView.findViewById(id);
      if (rel03 == null) {
        break missingId;
      }

      id = R.id.rel_04;
      RelativeLayout rel04 = rootView.findViewById(id);
      if (rel04 == null) {
        break missingId;
      }

      id = R.id.tv_01;
      TextView tv01 = rootView.findViewById(id);
      if (tv01 == null) {
        break missingId;
      }

      id = R.id.tv_02;
      TextView tv02 = rootView.findViewById(id);
      if (tv02 == null) {
        break missingId;
      }

      id = R.id.tv_03;
      TextView tv03 = rootView.findViewById(id);
      if (tv03 == null) {
        break missingId;
      }

      id = R.id.tv_04;
      TextView tv04 = rootView.findViewById(id);
      if (tv04 == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = rootView.findViewById(id);
      if (tvFeedback == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new WindowFeedbackInformationViewBinding((LinearLayout) rootView, etCity, etQuestion, im01, im02, rel01, rel02, rel03, rel04, tv01, tv02, tv03, tv04, tvCancel, tvFeedback);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
