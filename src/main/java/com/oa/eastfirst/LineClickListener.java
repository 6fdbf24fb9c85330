/*
 * Opens a single-choice dialog over the activity's type names with the current type checked;
 * tapping a row stores that row's index as the new type and closes the dialog.
 */
package com.oa.eastfirst;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** The type line: picks the alarm's type from the list of types. */
class LineClickListener implements View.OnClickListener {
    private final AlarmEditActivity activity;

    LineClickListener(AlarmEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // typeNames and type must agree: type is the index of the checked row, so both must follow
        // the same order.
        new AlertDialog.Builder(activity).setSingleChoiceItems(activity.typeNames, activity.type,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.type = which;
                        dialog.dismiss();
                    }
                }).show();
    }
}
