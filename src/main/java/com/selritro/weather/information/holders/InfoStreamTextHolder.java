/*
 * Binds a text-only news item: a title plus a line of formatted publish time and source. The
 * constructor finds the views once, and bind sets the click on the item layout to record the click
 * with applog and then open the item's detail page through the navigator singleton.
 */
package com.selritro.weather.information.holders;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.c.a_2;
import com.selritro.weather.R;
import com.selritro.weather.information.bean.InfoBean;
import com.selritro.weather.information.utils.InfoNavigator;
import com.selritro.weather.information.utils.TimeFormatter;

public class InfoStreamTextHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;
    private final LinearLayout itemLayout;
    private final TextView sourceView;

    public InfoStreamTextHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        itemLayout = itemView.findViewById(R.id.ll_item);
        sourceView = itemView.findViewById(R.id.tv_source);
    }

    /**
     * Null items are ignored, which leaves the row's previous text and click listener in place.
     */
    public final void bind(InfoBean.DataBean item, Activity activity) {
        if (item == null) {
            return;
        }
        titleView.setText(item.getTitle());
        sourceView.setText(TimeFormatter.formatPublishTime(item.getPublish_time()) + " "+item.getSource());
        itemLayout.setOnClickListener(view -> {
            // applog 点击统计
            a_2.onClick(view);
            InfoNavigator.getInstance().openDetail(item, activity);
        });
    }

}
