/*
 * Binds one news item to a big-picture card row in a RecyclerView: a title, a line joining the
 * formatted publish time and source, an optional video badge with its duration, and one cover
 * image. The constructor looks up the child views once, and bind fills them each time the row is
 * reused. Its click listener logs the click through the applog hook before opening the detail
 * screen through the shared navigator.
 */
package com.selritro.weather.information.holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.c.a_2;
import com.selritro.weather.R;
import com.selritro.weather.information.bean.InfoBean;
import com.selritro.weather.information.utils.ImageLoader;
import com.selritro.weather.information.utils.InfoNavigator;
import com.selritro.weather.information.utils.TimeFormatter;

import java.util.List;

public class InfoStreamBigPicHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;
    private final ImageView coverImageView;
    private final TextView sourceView;
    private final LinearLayout itemLayout;
    private final ImageView videoIcon;
    private final TextView tv_time;

    public InfoStreamBigPicHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        coverImageView = itemView.findViewById(R.id.iv_cover_image);
        sourceView = itemView.findViewById(R.id.tv_source);
        itemLayout = itemView.findViewById(R.id.ll_item);
        tv_time = itemView.findViewById(R.id.tv_time);
        videoIcon = itemView.findViewById(R.id.iv_video);
    }

    /**
     * A null item returns before any view is touched.
     */
    public final void bind(InfoBean.DataBean item, FragmentActivity activity) {
        if (item == null) {
            return;
        }
        titleView.setText(item.getTitle());
        // Publish time and source are joined with one space, and by string concatenation a null
        // source prints as the text null.
        sourceView.setText(TimeFormatter.formatPublishTime(item.getPublish_time()) + " " + item.getSource());
        // Both branches set visibility because a recycled holder may still show the badge and
        // duration from an earlier video item.
        if(item.isHas_video()){
            videoIcon.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(TimeFormatter.formatDuration(item.video_duration()));
        }else{
            videoIcon.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
        }
        // The listener captures this item and activity and is replaced on each bind, so a click
        // opens the item that is bound now.
        itemLayout.setOnClickListener(view -> {
            // applog 点击统计
            a_2.onClick(view);
            InfoNavigator.getInstance().openDetail(item, activity);
        });
        List<InfoBean.DataBean.CoverImageListBean> cover_images = item.getCover_image_list();

        // Only the first cover is used, and a null or empty list starts no image load.
        if (cover_images == null || cover_images.size() == 0) {
            // 不处理
        } else {
            // An empty or null first URL also skips the load.
            if (!TextUtils.isEmpty(cover_images.get(0).getUrl())) {
                ImageLoader.load(coverImageView, itemView.getContext(), cover_images.get(0).getUrl());
            }
        }
    }

}
