/*
 * Shows recommended articles in a RecyclerView and keeps one ad item in the list. updateData adds
 * the incoming items, optionally after clearing the list, and makes sure an ad item with cover
 * mode 100 sits at index 2. It then refreshes the whole view and publishes the list to
 * InfoDataCache.commendList. getItemViewType maps cover mode 100 to the small-picture ad layout
 * and every other item to the left-text-right-picture layout, and onCreateViewHolder and
 * onBindViewHolder build and fill the matching holder.
 */
package com.privovan.shunxin.information.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privovan.shunxin.R;
import com.privovan.shunxin.ad.AdConstant;
import com.privovan.shunxin.information.bean.InfoBean;
import com.privovan.shunxin.information.bean.InfoCommendBean;
import com.privovan.shunxin.information.holders.InfoCommendLeftTextRightPicHolder;
import com.privovan.shunxin.information.holders.InfoStreamEmptyHolder;
import com.privovan.shunxin.information.holders.InfoStreamSmallPicAdHolder;

import app.data.cache.info.memory.InfoDataCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯流推荐适配器
 */
public class InfoDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Ads are stored here as ordinary items, so adapter positions already count them. Callers that
     * change this public list directly must notify the adapter themselves.
     */
    public List<InfoCommendBean.DataBean> dataList = new ArrayList<>();
    private Context context;

    /**
     * Binding casts this context to Activity, so it must be an Activity.
     */
    public InfoDetailsAdapter(Context context) {
        this.context = context;
    }

    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_LEFT_TEXT_RIGHT_PIC = 3;
    //广告类型
    public static final int VIEW_TYPE_SMALL_PIC_AD = 100;
    private static final String TAG = "InfoStreamAdapter";

    private boolean showAdFlag;
    private List<InfoBean.DataBean> infoList = new ArrayList<>();

    //添加默认的广告（默认广告在第三条位置）
    private void addDefaultAd(List<InfoCommendBean.DataBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        insertAd(dataList, 2, AdConstant.INSTANCE.getSLOT_SMALLXWXQ1());
    }

    /**
     * Does nothing when the list is shorter than position, so a one-item list gets no ad. When the
     * size equals position, the ad is appended at the end. Otherwise it is inserted unless the
     * item already there has cover mode 100, so later appends do not stack ads. Example: 5 items
     * get an ad at index 2 (size 6); adding 5 more and calling again finds that ad at index 2 and
     * adds nothing.
     */
    private void insertAd(List<InfoCommendBean.DataBean> dataList, int position, String adSlot) {
        if (dataList.size() < position) {
            return;
        }
        if (dataList.size() == position) {
            InfoCommendBean.DataBean dataBean = new InfoCommendBean.DataBean();
            dataBean.setAdSlot(adSlot);
            dataBean.setCover_mode(100);
            dataList.add(dataBean);
        } else {
            boolean ad = dataList.get(position).getCover_mode() == 100;
            if (!ad) {
                InfoCommendBean.DataBean dataBean = new InfoCommendBean.DataBean();
                dataBean.setAdSlot(adSlot);
                dataBean.setCover_mode(100);
                dataList.add(position, dataBean);
            }
        }
    }

    /**
     * 添加数据
     *
     * @param addList 新增的数据
     * @param clear   是否清空list
     */
    public void updateData(List<InfoCommendBean.DataBean> addList, Boolean clear) {
        // clear is unboxed here, so a null argument throws NullPointerException.
        if (clear) {
            dataList.clear();
        }
        dataList.addAll(addList);
        addDefaultAd(dataList);
        // The whole view is rebound because the inserted ad shifts every later position. The cache
        // field below is then set to this same list object, so later changes to it are visible
        // there too.
        notifyDataSetChanged();
        //将数据存到内存
        InfoDataCache.commendList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 根据asBean中的显示样式
     */
    @Override
    public int getItemViewType(int position) {
        if (null == dataList) {
            return VIEW_TYPE_EMPTY;
        }
        if (position > dataList.size()) {
            return VIEW_TYPE_EMPTY;
        }
        Object object = dataList.get(position);
        if (object == null) {
            return VIEW_TYPE_EMPTY;
        }
        if (object instanceof InfoCommendBean.DataBean) {
            // Only cover mode 100 selects the ad layout; every other value, including unknown
            // ones, gets the left-text-right-picture layout.
            return ((InfoCommendBean.DataBean) object).getCover_mode() == 100 ? VIEW_TYPE_SMALL_PIC_AD : VIEW_TYPE_LEFT_TEXT_RIGHT_PIC;
        }
        return VIEW_TYPE_EMPTY;
    }

    /**
     * 根据不同type给asBean赋值
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (null == dataList) {
            return;
        }
        InfoCommendBean.DataBean asBean = dataList.get(position);
        // The holder class, chosen in onCreateViewHolder from the view type, decides which bind
        // call runs; an empty holder gets no data.
        if (holder instanceof InfoCommendLeftTextRightPicHolder) {
            ((InfoCommendLeftTextRightPicHolder) holder).bind(asBean, (Activity) context, position);
        } else if (holder instanceof InfoStreamSmallPicAdHolder) {
            ((InfoStreamSmallPicAdHolder) holder).bindAd(asBean, (Activity) context, position);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            //没有图片
            case VIEW_TYPE_EMPTY:
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_stream_empty, parent, false);
                viewHolder = new InfoStreamEmptyHolder(emptyView);
                break;
            case VIEW_TYPE_LEFT_TEXT_RIGHT_PIC:
                View leftTextRightView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_left_text_right_pic_layout, parent, false);
                viewHolder = new InfoCommendLeftTextRightPicHolder(leftTextRightView);
                break;
            case VIEW_TYPE_SMALL_PIC_AD:
                View smallPicAdLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_small_pic_ad_layout, parent, false);
                viewHolder = new InfoStreamSmallPicAdHolder(smallPicAdLayout);
                break;
        }
        return viewHolder;
    }
}
