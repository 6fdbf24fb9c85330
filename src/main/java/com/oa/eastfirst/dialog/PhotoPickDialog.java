/*
 * Lists three tappable text rows. Tapping any row closes the dialog, and the first two rows start
 * an activity for result from the given activity, so its onActivityResult receives request code 0
 * or 1.
 */
package com.oa.eastfirst.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 拍照 / 从相册选择 / 取消: starts the camera (request 0) or the gallery (request 1) for the screen. */
public class PhotoPickDialog extends Dialog {
    public PhotoPickDialog(final Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] labels = {"拍照", "从相册选择", "取消"};
        for (int i = 0; i < labels.length; i++) {
            // Copied to a final value per row so each listener keeps its own index.
            final int which = i;
            TextView item = new TextView(activity);
            item.setPadding(48, 36, 48, 36);
            item.setText(labels[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The third row, index 2, only closes the dialog.
                    if (which == 0) activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
                    else if (which == 1) activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
                }
            });
            layout.addView(item);
        }
        setContentView(layout);
    }
}
