/*
 * Builds topic news rows for a list. Each getView call makes a fresh horizontal row. It holds an
 * optional 240 by 160 picture loaded by Glide, then a two-line text block with the title above an
 * info line of date and comment count. The three flags are read when a row is built, so rows
 * already on screen keep their old layout until they are drawn again.
 */
package com.gx.dfttsdk.sdk.news.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gx.dfttsdk.sdk.adapter.ListItemAdapter;
import com.gx.dfttsdk.sdk.news.bean.News;

import java.util.List;

/**
 * The news rows of a topic: the title, and when switched on the picture, the date and the
 * comment count.
 */
public class TopicNewsAdapter extends ListItemAdapter<News> {
    private boolean showImage = true;
    private boolean showComment = true;
    private boolean showTime = true;

    public TopicNewsAdapter(Context context, List<News> newsList) {
        super(context, newsList);
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public void setShowComment(boolean showComment) {
        this.showComment = showComment;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        News news = items.get(position);
        // A new row is built on every call; convertView is not reused.
        LinearLayout row = new LinearLayout(context);
        if (showImage) {
            ImageView image = new ImageView(context);
            Glide.with(context).load(news.getImageUrl()).into(image);
            row.addView(image, new LinearLayout.LayoutParams(240, 160));
        }
        // Inflating against row with attachToRoot false gives layout params to the inflated view
        // without adding it; it is added later with a weight.
        View texts = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, row, false);
        ((TextView) texts.findViewById(android.R.id.text1)).setText(news.getTitle());
        // Example: with showTime on, date "d" and showComment off, the info line is "d" plus two
        // spaces; a null date drops the date part entirely.
        String info = (showTime && news.getDate() != null ? news.getDate() + "  " : "")
                + (showComment ? news.getCommentNum() + "评论" : "");
        ((TextView) texts.findViewById(android.R.id.text2)).setText(info);
        // Width 0 with weight 1 makes the text block fill whatever width the picture leaves.
        row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return row;
    }
}
