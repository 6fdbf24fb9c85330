/*
 * Binds one news item to a row with text on one side and a single cover image, and the constructor
 * looks up the views once. bind sets the title and a source line made of the formatted publish
 * time plus the source. It wires the row click to applog tracking followed by the navigator's
 * detail screen, and it loads the first cover URL when there is one.
 */
package com.selritro.weather.information.holders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.c.a_2;
import com.selritro.weather.R;
import com.selritro.weather.information.bean.InfoBean;
import com.selritro.weather.information.utils.ImageLoader;
import com.selritro.weather.information.utils.InfoNavigator;
import com.selritro.weather.information.utils.TimeFormatter;

import java.util.List;

public class InfoStreamLeftTextRightPicHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;
    private final ImageView rightCoverImage;
    private final TextView sourceView;
    private final LinearLayout itemLayout;

    public InfoStreamLeftTextRightPicHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        rightCoverImage = itemView.findViewById(R.id.iv_right_cover_image);
        sourceView = itemView.findViewById(R.id.tv_source);
        itemLayout = itemView.findViewById(R.id.ll_item);
    }

    /**
     * A null item returns at once, so the views keep their previous content.
     */
    public final void bind(InfoBean.DataBean item, Activity activity) {
        if (item == null) {
            return;
        }
        titleView.setText(item.getTitle());
        sourceView.setText(TimeFormatter.formatPublishTime(item.getPublish_time()) + " "+item.getSource());
        // The listener is rebuilt on each bind, so it always refers to the item passed here.
        itemLayout.setOnClickListener(view -> {
            // applog 点击统计
            a_2.onClick(view);
            InfoNavigator.getInstance().openDetail(item, activity);
        });

        List<InfoBean.DataBean.CoverImageListBean> cover_images = item.getCover_image_list();
        // Only index 0 is read, and a null or empty list, or an empty first URL, means no image
        // load is started.
        if (cover_images == null || cover_images.size() == 0) {
            // 不处理
        } else {
            if (!TextUtils.isEmpty(cover_images.get(0).getUrl())) {
                ImageLoader.load(rightCoverImage,itemView.getContext(),cover_images.get(0).getUrl());
            }
        }
    }
}
