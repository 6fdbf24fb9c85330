/*
 * Lists the seven share targets as tappable text rows in a vertical dialog. Each row keeps its
 * position in TARGETS, and share maps that position to a listener method, so the order of TARGETS
 * and the switch cases must stay in step.
 */
package com.cyralin.weatherexpress.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The share targets; a tap tells the listener which one.
 */
public class ShareDialog extends Dialog {
    public interface ShareDialogListener {
        void shareToWeixin();

        void shareToWeixinCircle();

        void shareToQq();

        void shareToQzone();

        void shareToSina();

        void sendSms();

        void copyText();
    }

    /**
     * A label's position is its key in share's switch: indexes 0 to 5 call their own methods, and
     * any other index, here 6, copies the text.
     */
    private static final String[] TARGETS = {"微信", "朋友圈", "QQ", "QQ空间", "微博", "短信", "复制链接"};
    private ShareDialogListener listener;

    public ShareDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < TARGETS.length; i++) {
            // The anonymous click listener can capture only a final copy of the loop index.
            final int target = i;
            TextView item = new TextView(context);
            item.setPadding(48, 32, 48, 32);
            item.setText(TARGETS[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(target);
                }
            });
            layout.addView(item);
        }
        setContentView(layout);
    }

    public void setShareMenuListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    private void share(int target) {
        // A tap before any listener is set does nothing.
        if (listener == null) return;
        switch (target) {
            case 0: listener.shareToWeixin(); break;
            case 1: listener.shareToWeixinCircle(); break;
            case 2: listener.shareToQq(); break;
            case 3: listener.shareToQzone(); break;
            case 4: listener.shareToSina(); break;
            case 5: listener.sendSms(); break;
            default: listener.copyText(); break;
        }
    }
}
