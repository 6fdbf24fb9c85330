/*
 * Extends the hot-word cell with a delete mark: each row is a horizontal LinearLayout holding the
 * inherited text cell and a tappable ×. Removing the word is left to the callback's owner.
 */
package com.gx.dfttsdk.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.dfttsdk.sdk.bean.enumparams.HistoryItemType;
import com.gx.dfttsdk.sdk.common.base.listener.GalleryCallback;

import java.util.List;

/**
 * The searched words, newest first; the mark after a word asks the callback to delete it.
 */
public class HistoryAdapter extends HotWordsAdapter {
    private final GalleryCallback<HistoryItemType> callback;

    public HistoryAdapter(Context context, List<String> words, GalleryCallback<HistoryItemType> callback) {
        super(context, words);
        this.callback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is built on every call and convertView is ignored, so rows are never
        // recycled.
        LinearLayout row = new LinearLayout(context);
        // Passing null makes the parent inflate a new cell instead of reusing one.
        View word = super.getView(position, null, row);
        // Width 0 with weight 1 lets the word take all the space the mark leaves.
        row.addView(word, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView delete = new TextView(context);
        delete.setText("×");
        delete.setPadding(30, 0, 30, 0);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the row's position and the word read at tap time from the shared items
                // list.
                callback.onItemAction(position, HistoryItemType.DELETE, items.get(position));
            }
        });
        row.addView(delete);
        return row;
    }
}
