/*
 * Binds the eight required views of a FrameLayout-rooted update window. These are a FrameLayout
 * that holds progress, a ProgressBar with its text, and text views for the content, version name
 * and actions. inflate builds the tree, attaches it on request and passes the root to bind. bind
 * finds each id in field order and builds the binding only when all eight are present. Otherwise
 * it names the first missing id in a NullPointerException.
 */
package com.privovan.shunxin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovan.shunxin.R;

/**
 * The constructor is private, so instances come only from bind. Every instance therefore has all
 * eight views set.
 */
public final class WindowAppupdateViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A FrameLayout looked up by id. It is separate from the FrameLayout root unless the root itself
   * carries the fl_progress id.
   */
  @NonNull
  public final FrameLayout flProgress;

  @NonNull
  public final TextView progressTv;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvVersionName;

  @NonNull
  public final TextView webDownload;

  private WindowAppupdateViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flProgress, @NonNull TextView progressTv, @NonNull ProgressBar progressbar, @NonNull TextView tvCancel, @NonNull TextView tvContent, @NonNull TextView tvOk, @NonNull TextView tvVersionName, @NonNull TextView webDownload) {
    this.rootView = rootView;
    this.flProgress = flProgress;
    this.progressTv = progressTv;
    this.progressbar = progressbar;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvOk = tvOk;
    this.tvVersionName = tvVersionName;
    this.webDownload = webDownload;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowAppupdateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowAppupdateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. The addView below attaches the root when
    // asked and needs a non-null parent to do so.
    View root = inflater.inflate(R.layout.window_appupdate_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowAppupdateViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss. If fl_progress and tv_ok are both absent, the first lookup
    // breaks at once, so the message names fl_progress and tv_ok is never checked.
    missingId: {
      id = R.id.fl_progress;
      FrameLayout flProgress = rootView.findViewById(id);
      if (flProgress == null) {
        break missingId;
      }

      id = R.id.progress_tv;
      TextView progressTv = rootView.findViewById(id);
      if (progressTv == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_version_name;
      TextView tvVersionName = rootView.findViewById(id);
      if (tvVersionName == null) {
        break missingId;
      }

      id = R.id.web_download;
      TextView webDownload = rootView.findViewById(id);
      if (webDownload == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a root of another type throws ClassCastException.
      return new WindowAppupdateViewBinding((FrameLayout) rootView, flProgress, progressTv, progressbar, tvCancel, tvContent, tvOk, tvVersionName, webDownload);
    }
    // Converts the failing numeric id into its package:type/name form so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
