/*
 * Binds a news item to a row with a title, a source line and three cover images. The constructor
 * resolves the views once. bind writes the text, sets the click to applog tracking and then the
 * navigator's detail screen, and fills the three images from the first three covers.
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

public class InfoStreamThreePicHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;
    private final ImageView coverImage1;
    private final ImageView coverImage2;
    private final ImageView coverImage3;
    private final TextView sourceView;
    private final LinearLayout itemLayout;

    public InfoStreamThreePicHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);

        coverImage1 = itemView.findViewById(R.id.iv_cover_image1);
        coverImage2 = itemView.findViewById(R.id.iv_cover_image2);
        coverImage3 = itemView.findViewById(R.id.iv_cover_image3);

        sourceView = itemView.findViewById(R.id.tv_source);
        itemLayout = itemView.findViewById(R.id.ll_item);
    }

    /**
     * The click listener is rebuilt on each bind, so it always opens the item passed here, and a
     * null item returns early.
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

        List<InfoBean.DataBean.CoverImageListBean> cover_images = item.getCover_image_list();
        // Images load only when at least three covers exist: a list of two loads none, while a
        // list of five loads indices 0, 1 and 2 and ignores the rest.
        if (cover_images == null || cover_images.size() < 3) {
            // 不处理
        } else {
            // Each slot is checked on its own, so an empty URL at one index skips only that image
            // and the others still load.
            if (!TextUtils.isEmpty(cover_images.get(0).getUrl())) {
                ImageLoader.load(coverImage1, itemView.getContext(), cover_images.get(0).getUrl());
            }
            if (!TextUtils.isEmpty(cover_images.get(1).getUrl())) {
                ImageLoader.load(coverImage2, itemView.getContext(), cover_images.get(1).getUrl());
            }
            if (!TextUtils.isEmpty(cover_images.get(2).getUrl())) {
                ImageLoader.load(coverImage3, itemView.getContext(), cover_images.get(2).getUrl());
            }
        }
    }
}
