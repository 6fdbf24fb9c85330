/*
 * Builds its layout in code: the message sits above a row holding cancel and then OK. Both buttons
 * go through click, which dismisses the dialog before telling the listener which button was
 * pressed.
 */
package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message with OK and cancel; the listener hears which was tapped. */
public class ConfirmDialog extends Dialog {
    public interface OnButtonClickListener {
        void onClick(boolean isOkClick);
    }

    private final TextView messageView;
    private final Button okButton;
    private final Button cancelButton;
    private OnButtonClickListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
        layout.setPadding(48, 48, 48, 24);
        messageView = new TextView(context);
        okButton = new Button(context);
        cancelButton = new Button(context);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        // Cancel is added before OK in a horizontal row, so OK sits on the right.
        buttons.addView(cancelButton);
        buttons.addView(okButton);
        layout.addView(buttons);
        setContentView(layout);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                click(true);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                click(false);
            }
        });
    }

    private void click(boolean ok) {
        dismiss();
        // With no listener set, either button only dismisses the dialog.
        if (listener != null) listener.onClick(ok);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * The buttons start with no text, so each needs its text set or it shows blank.
     */
    public void setPositiveText(String text) {
        okButton.setText(text);
    }

    public void setNegativeText(String text) {
        cancelButton.setText(text);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
