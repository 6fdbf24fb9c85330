package com.gx.dfttsdk.sdk.news.business.comment.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar at the bottom of a news page that invites a comment.
 */
public class CommentBottomView extends LinearLayout {
    public CommentBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView hint = new TextView(context);
        hint.setText("写评论…");
        hint.setPadding(30, 20, 30, 20);
        addView(hint);
    }
}
