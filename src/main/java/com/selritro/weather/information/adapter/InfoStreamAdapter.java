/*
 * Adapts a news information stream for a RecyclerView, merging fetched items with inserted ad and
 * header entries into one list. updateData replaces or extends mList, may add a header card, then
 * places ad slots, and finally notifies the view. getItemViewType maps each item's cover_mode to a
 * view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the item
 * to that holder. cover_mode 100 marks an ad entry and 200 a header entry, and the view types they
 * produce must match the switch cases in onCreateViewHolder.
 */
package com.selritro.weather.information.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selritro.weather.R;
import com.selritro.weather.information.bean.InfoBean;
import com.selritro.weather.information.cache.InfoListHolder;
import com.selritro.weather.information.holders.InfoStreamBigPicAdHolder;
import com.selritro.weather.information.holders.InfoStreamBigPicHolder;
import com.selritro.weather.information.holders.InfoStreamEmptyHolder;
import com.selritro.weather.information.holders.InfoStreamLeftTextRightPicHolder;
import com.selritro.weather.information.holders.InfoStreamTextHolder;
import com.selritro.weather.information.holders.InfoStreamThreePicHolder;
import com.selritro.weather.information.holders.NewsListVideoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流的适配器
 * 适配多种布局
 * 三张小图, 左侧文字, 右侧图片, 纯文本
 */
public class InfoStreamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds news items together with the synthetic ad and header entries, so positions here are
     * adapter positions, not positions in the fetched data.
     */
    public List<InfoBean.DataBean> mList = new ArrayList<>();
    /**
     * Set on each update; while true, position 0 always uses the left-text right-picture layout.
     */
    private Boolean isRefresh = false;
    private FragmentActivity activity;

    public InfoStreamAdapter(FragmentActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * @param datas 列表数据
     */
    public final void updateData(List<InfoBean.DataBean> datas, Boolean isRefresh,
                                 Boolean isAddHeaderAd, String newsChanelId) {
        this.isRefresh = isRefresh;
        // On refresh the old list is dropped; otherwise the new page is appended after the
        // existing entries.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(datas);
        //非首页, 不加头部卡片
        if (newsChanelId.equals("__all__") && (isAddHeaderAd || isRefresh)) {
            // The header card is added only for the "__all__" channel, on a refresh or when the
            // caller asks for it.
            insertHeaderAd(mList);
        }

        // Runs over the whole merged list, so on a load-more the earlier positions are checked
        // again, but slots that already hold an ad are not duplicated.
        fillAdSlots(mList);

        // Shares only the incoming page, not the merged list with ads.
        InfoListHolder.mList = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type codes come from getViewTypeForCover, plus 3 for the refreshed first item.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_stream_empty, parent, false);
                holder = new InfoStreamEmptyHolder(emptyView);
                break;
            case 1:
                View bigPicView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_big_pic_layout, parent, false);
                holder = new InfoStreamBigPicHolder(bigPicView);
                break;
            case 2:
                View threePicView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_three_pic_layout, parent, false);
                holder = new InfoStreamThreePicHolder(threePicView);
                break;
            case 3:
                View lefttextView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_left_text_right_pic_layout, parent, false);
                holder = new InfoStreamLeftTextRightPicHolder(lefttextView);
                break;
            case 4:
                View rightTextView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_text_layout, parent, false);
                holder = new InfoStreamTextHolder(rightTextView);
                break;
            case 101:
                View adBigPicLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_big_pic_ad_layout, parent, false);
                holder = new InfoStreamBigPicAdHolder(adBigPicLayout);
                break;
            case 7:
                View videoCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_card, parent, false);
                holder = new NewsListVideoViewHolder(videoCard);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Index 0 during a refresh is bound only as a left-text right-picture item, because
        // getItemViewType forces type 3 there.
        if (mList == null) {
            return;
        }
        Object itemData = mList.get(position);
        if (position == 0) {
            if (isRefresh) {
                if (holder instanceof InfoStreamLeftTextRightPicHolder) {
                    InfoBean.DataBean data = (InfoBean.DataBean) itemData;
                    ((InfoStreamLeftTextRightPicHolder) holder).bind(data, activity);
                } else if (holder instanceof InfoStreamEmptyHolder) {
                    InfoBean.DataBean data = (InfoBean.DataBean) itemData;
                    InfoStreamEmptyHolder emptyHolder = (InfoStreamEmptyHolder) holder;
                }
            } else {
                bindItem(holder, itemData);
            }
        } else {
            bindItem(holder, itemData);
        }
    }

    /**
     * Dispatches on the concrete holder class, so each holder receives the DataBean at this
     * position; ad holders get showAd instead of bind.
     */
    private void bindItem(RecyclerView.ViewHolder holder, Object itemData) {
        if (holder instanceof InfoStreamBigPicHolder) {
            InfoBean.DataBean data = (InfoBean.DataBean) itemData;
            ((InfoStreamBigPicHolder) holder).bind(data, activity);
        } else if (holder instanceof InfoStreamThreePicHolder) {
            InfoBean.DataBean data = (InfoBean.DataBean) itemData;
            ((InfoStreamThreePicHolder) holder).bind(data, activity);
        } else if (holder instanceof InfoStreamLeftTextRightPicHolder) {
            InfoBean.DataBean data = (InfoBean.DataBean) itemData;
            ((InfoStreamLeftTextRightPicHolder) holder).bind(data, activity);
        } else if (holder instanceof InfoStreamTextHolder) {
            InfoBean.DataBean data = (InfoBean.DataBean) itemData;
            ((InfoStreamTextHolder) holder).bind(data, activity);
        } else if (holder instanceof InfoStreamEmptyHolder) {
            InfoBean.DataBean data = (InfoBean.DataBean) itemData;
            InfoStreamEmptyHolder emptyHolder = (InfoStreamEmptyHolder) holder;
        } else if (holder instanceof InfoStreamBigPicAdHolder) {
            InfoBean.DataBean data = (InfoBean.DataBean) itemData;
            ((InfoStreamBigPicAdHolder) holder).showAd(data, activity);
        } else if (holder instanceof NewsListVideoViewHolder) {
            ((NewsListVideoViewHolder) holder).setActivity(activity);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the synthetic ad and header entries as well as the news items.
        return mList == null ? 0 : mList.size();
    }


    @Override
    public int getItemViewType(int position) {
        if (mList == null) {
            return 0;
        }

        // Guards positions beyond the list; an item that is not a DataBean or is null falls back
        // to the empty type 0.
        if (position > mList.size()) {
            return 0;
        }

        Object itemData = mList.get(position);
        if (itemData == null) {
            return 0;
        }

        if (itemData instanceof InfoBean.DataBean) {
            InfoBean.DataBean dataBean = (InfoBean.DataBean) itemData;

            if (dataBean == null) return 0;

            int cover_mode = dataBean.getCover_mode();

            //第一条需要单独处理
            if (position == 0) {
                //刷新时的第一条, 是右侧有图片的新闻
                if (isRefresh) {
                    // Forced regardless of cover_mode, matching the special case in
                    // onBindViewHolder.
                    return 3;
                }
                return getViewTypeForCover(cover_mode, dataBean);
            } else {
                return getViewTypeForCover(cover_mode, dataBean);
            }
        }

        return 0;
    }

    //标记是否已经插入头部卡片
    private boolean hasHeaderAd;

    /**
     * 填充广告内容
     *
     * @param mList
     */
    private void fillAdSlots(List<InfoBean.DataBean> mList) {
        // An empty list gets no ads, so an empty refresh shows nothing.
        if (mList == null || mList.isEmpty()) {
            return;
        }

        // Slots rotate in this order, one per group of five positions.
        String[] slotArray = {"biglist11", "biglist12", "biglist13"};
        //从第一条开始,每隔5个位置插入一条, 广告位轮流使用
        for (int i = 1; i <= mList.size(); i += 5) {
            // For 7 news items and no header: i=1 inserts biglist11 at 1 (size 8), i=6 inserts
            // biglist12 at 6 (size 9), and i=11 exceeds the size, so the loop stops; i=16 would
            // wrap back to biglist11. The size grows as ads are inserted, which extends the loop.
            int slotIndex = ((i - 1) / 5) % 3;
            // Once a header was inserted this stays true for the adapter's lifetime, so every
            // later pass shifts positions after the first by one.
            if (hasHeaderAd) {
                if (i > 1) {
                    //头部卡片占了一位,之后的位置后移一位
                    insertAdSlot(mList, i + 1, slotArray[slotIndex]);
                } else {
                    insertAdSlot(mList, i, slotArray[slotIndex]);
                }
            } else {
                insertAdSlot(mList, i, slotArray[slotIndex]);
            }
        }
    }

    /**
     * Index may equal the size, in which case the ad is appended at the end; a larger index is
     * skipped.
     */
    private void insertAdSlot(List<InfoBean.DataBean> mList, int index, String slotId) {
        //如果此时的数组长度还小于index, 直接跳过添加(到了数组结束位置)
        if (mList.size() < index) {
            return;
        }

        if (mList.size() == index) {
            InfoBean.DataBean infoBean = new InfoBean.DataBean();
            infoBean.setAdSlot(slotId);
            infoBean.setCover_mode(100);
            mList.add(infoBean);
        } else if (mList.get(index).getCover_mode() != 100) {
            //如果此时的index位置对应的数据已经是广告了,不再重复插入
            InfoBean.DataBean infoBean = new InfoBean.DataBean();
            infoBean.setAdSlot(slotId);
            infoBean.setCover_mode(100);
            // Inserting shifts every later item one place down, which the i += 5 stride in
            // fillAdSlots accounts for.
            mList.add(index, infoBean);
        }
    }

    /**
     * Puts the header entry right after the first item; a list with no items gets none.
     */
    private void insertHeaderAd(List<InfoBean.DataBean> mList) {
        if (mList.size() < 1) {
            return;
        }
        InfoBean.DataBean infoBean = new InfoBean.DataBean();
        infoBean.setCover_mode(200);
        // cover_mode 200 makes this entry render as the video card, view type 7.
        mList.add(1, infoBean);
        hasHeaderAd = true;
    }

    /**
     * 根据cover_mode,获取对应的布局
     *
     * @param coverMode cover_mode
     * @param dataBean  列表数据
     * @return viewType值
     */
    private int getViewTypeForCover(int coverMode, InfoBean.DataBean dataBean) {
        // Maps 0 to plain text, 1 to big picture, 2 to three pictures, 3 to left text right
        // picture, 100 to an ad and 200 to the video card.
        if (coverMode == 0) {
            return 4;
        } else if (coverMode == 1) {
            return 1;
        } else if (coverMode == 2) {
            return 2;
        } else if (coverMode == 3) {
            return 3;
        } else if (coverMode == 100) {
            return 101;
        } else if (coverMode == 200) {
            return 7;
        }

        // Any other cover_mode uses the empty layout.
        return 0;
    }


}
