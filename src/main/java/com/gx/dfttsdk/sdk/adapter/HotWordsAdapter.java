/*
 * Shows each string in the single text line of Android's simple_list_item_1, reusing convertView
 * when the list offers one.
 */
package com.gx.dfttsdk.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * One cell per word.
 */
public class HotWordsAdapter extends ListItemAdapter<String> {

    public HotWordsAdapter(Context context, List<String> words) {
        super(context, words);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view already holds the text1 TextView, so only its text is replaced.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(items.get(position));
        return view;
    }
}
