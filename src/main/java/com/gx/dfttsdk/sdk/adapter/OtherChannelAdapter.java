/*
 * Shows each recommended ColumnTag as its name prefixed with "+ " in a dftt_item_channel cell,
 * reusing convertView when the list offers one.
 */
package com.gx.dfttsdk.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.bean.ColumnTag;

import java.util.List;

/**
 * The recommended channels, tapped to add.
 */
public class OtherChannelAdapter extends ListItemAdapter<ColumnTag> {

    public OtherChannelAdapter(Context context, List<ColumnTag> channels) {
        super(context, channels);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Whether reused or newly inflated, the cell must contain a TextView with id text_item, or
        // the cast and setText below fail.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.dftt_item_channel, parent, false);
        ((TextView) view.findViewById(R.id.text_item)).setText("+ " + items.get(position).getName());
        return view;
    }
}
