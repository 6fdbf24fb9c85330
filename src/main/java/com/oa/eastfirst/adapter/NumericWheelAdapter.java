/*
 * Turns an index into a formatted number and a view for a wheel; setItemResource must be called
 * before getItem has to inflate a view.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The numbers min..max in a format ("%02d"), each shown in the item layout's text view. */
public class NumericWheelAdapter {
    private final Context context;
    private final int min;
    private final int max;
    private final String format;
    private int itemResource;
    private int itemTextResource;

    public NumericWheelAdapter(Context context, int min, int max, String format) {
        this.context = context;
        this.min = min;
        this.max = max;
        this.format = format;
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /**
     * Both ends count, so min 1 and max 12 give 12 items.
     */
    public int getItemsCount() {
        return max - min + 1;
    }

    public String getItemText(int index) {
        // The index counts from min; with min 1 and "%02d", index 0 gives "01".
        return String.format(format, min + index);
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        // Reuses the given view; otherwise it inflates itemResource.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemResource, parent, false);
        // With no text resource set (0), the whole item view must itself be a TextView.
        TextView text = (TextView) (itemTextResource != 0 ? view.findViewById(itemTextResource) : view);
        text.setText(getItemText(index));
        return view;
    }
}
