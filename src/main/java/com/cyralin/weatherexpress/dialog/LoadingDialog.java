/*
 * Builds in code a dialog holding a centred spinner and a message. showLoading resets the dialog
 * and shows it, while showSuccess swaps the spinner for the success text without closing, so the
 * caller must dismiss it.
 */
package com.cyralin.weatherexpress.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small waiting dialog that can end on a success message.
 */
public class LoadingDialog extends Dialog {
    private final ProgressBar progressBar;
    private final TextView messageView;

    public LoadingDialog(Context context) {
        // Theme 0 leaves Dialog to apply its default dialog theme.
        this(context, 0);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        layout.addView(progressBar);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void showLoading() {
        // The spinner is made visible again because an earlier showSuccess may have hidden it.
        progressBar.setVisibility(View.VISIBLE);
        messageView.setText("加载中…");
        show();
    }

    public void showSuccess() {
        progressBar.setVisibility(View.GONE);
        messageView.setText("成功");
    }
}
