package com.gx.dfttsdk.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.enumparams.EventEnum;
import com.gx.dfttsdk.sdk.bean.enumparams.NewsLinkUIEnum;
import com.gx.dfttsdk.sdk.common.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * News rows: the title, then the source and date (after an ad or gallery label when labels are
 * on). Showing an ad row posts AD_LIST_SHOW with the ad. Rows have no delete button or header of
 * their own, so those switches change nothing.
 */
public class NewsAdapter extends ListItemAdapter<News> {
    private boolean labelEnabled = true;

    public NewsAdapter(Context context, List<News> newsList) {
        super(context, newsList);
    }

    public void setDeleteEnabled(boolean enabled) {
    }

    public void setHeaderEnabled(boolean enabled) {
    }

    public void setLabelEnabled(boolean enabled) {
        labelEnabled = enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        News news = items.get(position);
        String label = !labelEnabled ? "" : news.getLinkUI() == NewsLinkUIEnum.AD ? "广告  "
                : news.getLinkUI() == NewsLinkUIEnum.GALLERY ? "图集  " : "";
        ((TextView) view.findViewById(android.R.id.text1)).setText(news.getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(label + news.getSource() + "  " + news.getDate());
        if (news.getLinkUI() == NewsLinkUIEnum.AD) {
            BaseEvent event = BaseEvent.getInstance();
            event.type = EventEnum.AD_LIST_SHOW;
            event.data = news;
            EventBus.getDefault().post(event);
        }
        return view;
    }
}
