/*
 * Builds and shows a single-choice AlertDialog of FontSizeConfig.SIZES as soon as it is
 * constructed. Picking an entry reports that size and closes the dialog.
 */
package com.gx.dfttsdk.sdk.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.gx.dfttsdk.sdk.common.config.FontSizeConfig;

import java.util.Arrays;

/**
 * Shows the text sizes with the current one checked; the size picked goes to the listener.
 */
public class ShareDialog {

    public interface OnShareListener {
        void onShare(String size);
    }

    private OnShareListener listener;

    public ShareDialog(Context context, String current) {
        // indexOf gives -1 for a current value not in SIZES, and then no item is checked.
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(FontSizeConfig.SIZES, Arrays.asList(FontSizeConfig.SIZES).indexOf(current),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes the same SIZES array that supplied the items. The
                                // listener is read at click time, so one set after construction
                                // still gets the choice.
                                if (listener != null) listener.onShare(FontSizeConfig.SIZES[which]);
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }
}
