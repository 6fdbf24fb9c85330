/*
 * Placeholder view holder that only wraps its item view and binds no fields or data.
 */
package com.selritro.weather.information.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class InfoStreamEmptyHolder extends RecyclerView.ViewHolder {

    public InfoStreamEmptyHolder(View itemView) {
        super(itemView);

    }
}
