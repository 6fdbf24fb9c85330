/*
 * Binds each QixiangInfo to a row layout holding a title text and an image that AQuery loads from
 * the item's image address.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.cyralin.weatherexpress.R;
import com.oa.eastfirst.entity.QixiangInfo;

import java.util.List;

/** Rows of weather photos: the picture and its title. */
public class QixiangAdapter extends RowsAdapter<QixiangInfo> {
    private final LayoutInflater inflater;
    private final AQuery aQuery;

    public QixiangAdapter(Context context, List<QixiangInfo> infos) {
        super(infos);
        inflater = LayoutInflater.from(context);
        aQuery = new AQuery(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflated only when no recycled row is given; a recycled row gets the new values below.
        if (view == null) {
            view = inflater.inflate(R.layout.item_qixiang_photo, parent, false);
        }
        QixiangInfo info = list.get(position);
        ((TextView) view.findViewById(R.id.tv_videotitle)).setText(info.getTitle());
        // AQuery loads the picture in the background and sets it on this row's ImageView.
        aQuery.id((ImageView) view.findViewById(R.id.icon)).image(info.getImg());
        return view;
    }
}
