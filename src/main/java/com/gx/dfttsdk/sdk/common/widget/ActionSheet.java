/*
 * Shows the button titles as an AlertDialog item list with a negative cancel button. The listener
 * gets the index of a pressed button, then a dismissal flagged as cancelled unless a button was
 * pressed. Each show call builds a new ActionSheet, so the flag starts fresh every time.
 */
package com.gx.dfttsdk.sdk.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

/**
 * A list of buttons with a cancel button below; the listener gets the button pressed and the
 * dismissal (cancelled unless a button was pressed).
 */
public class ActionSheet {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onButtonClick(ActionSheet actionSheet, int index);
    }

    private AlertDialog dialog;
    /**
     * Starts true, so dismissing through the cancel button, back or an outside touch reports a
     * cancel. It is only cleared by an item click.
     */
    private boolean cancelled = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    public void dismiss() {
        // Only valid after show has created the dialog; sheets are only obtained from
        // Builder.show.
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private String cancelTitle;
        /**
         * Empty by default, so a builder without titles shows just the cancel button.
         */
        private String[] titles = new String[0];
        private boolean cancelableOutside;
        private ActionSheetListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            this.titles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            final ActionSheet sheet = new ActionSheet();
            sheet.dialog = new AlertDialog.Builder(context)
                    .setItems(titles, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is cleared before the listener runs. The dialog then closes
                            // on its own after an item click, so onDismiss reports false.
                            sheet.cancelled = false;
                            if (listener != null) listener.onButtonClick(sheet, which);
                        }
                    })
                    .setNegativeButton(cancelTitle, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // This runs for every way of closing the dialog, including dismiss, so
                            // each sheet reports exactly one dismissal.
                            if (listener != null) listener.onDismiss(sheet, sheet.cancelled);
                        }
                    })
                    .create();
            // This must be set on the created dialog before show; false keeps the sheet open on
            // outside touches.
            sheet.dialog.setCanceledOnTouchOutside(cancelableOutside);
            sheet.dialog.show();
            return sheet;
        }
    }
}
