/*
 * Feeds a RecyclerView from a list of recommendation beans and splices one ad placeholder bean in
 * at index 2 whenever data arrives. updateRecommendList is the entry point: it merges the new
 * items, places the ad, refreshes the view and publishes the same list object to InfoStreamCache.
 * getItemViewType maps each bean's cover mode to a layout. onCreateViewHolder inflates that
 * layout, and onBindViewHolder hands the bean to the matching holder.
 */
package app.feature.content.information.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privovan.shunxin.R;
import com.privovan.shunxin.information.bean.InfoBean;
import com.privovan.shunxin.information.bean.InfoCommendBean;
import com.privovan.shunxin.information.bean.InfoCommendBean.DataBean;

import app.feature.content.ad.config.AdPlacementIds;
import app.feature.content.information.data.InfoStreamCache;
import app.ui.information.feed.holder.CommendAdViewHolder;
import app.feature.content.information.holder.EmptyViewHolder;
import app.ui.information.feed.holder.LeftTextRightPicViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 信息流显示布局
     */
    public static final int VIEW_TYPE_LEFT_TEXT_RIGHT_PIC = 3;
    public static final int VIEW_TYPE_EMPTY = 0;
    private static final String TAG = "InfoStreamAdapter";
    /**
     * Cover-mode value that marks a bean as an ad slot; the same number also serves as the view
     * type for ad rows.
     */
    public static final int VIEW_TYPE_AD = 100;
    /**
     * After each update this list object is assigned to InfoStreamCache, so later changes made
     * through this adapter are visible there too.
     */
    public List<InfoCommendBean.DataBean> recommendList = new ArrayList<>();
    private Context context;
    private List<InfoBean.DataBean> infoList = new ArrayList<>();
    private boolean showAdSlots;

    /**
     * The context must be an Activity, because onBindViewHolder casts it to one before binding.
     */
    public InfoStreamAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only non-empty lists get the ad; the slot id comes from AdPlacementIds and the position is
     * always 2.
     */
    private void insertDefaultAd(List<InfoCommendBean.DataBean> list) {
        if (list != null && !list.isEmpty()) {
            String adPlacementId = AdPlacementIds.getInfoStreamAdSlot();
            insertAd(list, 2, adPlacementId);
        }
    }


    /**
     * A list shorter than insertPosition gets no ad, and a list of exactly insertPosition items
     * gets it appended. Any longer list gets it inserted, unless an ad already sits at that index.
     * Example with position 2: five items become six with the ad at index 2, and a later
     * append-only update finds the ad at index 2 and adds no second one.
     */
    private void insertAd(List<InfoCommendBean.DataBean> list, int insertPosition, String adPlacementId) {
        if (list.size() < insertPosition) {
            return;
        }
        if (list.size() == insertPosition) {
            DataBean dataBean = new DataBean();
            dataBean.setAdSlot(adPlacementId);
            dataBean.setCover_mode(VIEW_TYPE_AD);
            list.add(dataBean);
        } else {
            if (list.get(insertPosition).getCover_mode() == VIEW_TYPE_AD) {
                return;
            }
            DataBean dataBean = new DataBean();
            dataBean.setAdSlot(adPlacementId);
            dataBean.setCover_mode(VIEW_TYPE_AD);
            list.add(insertPosition, dataBean);
        }
    }


    /**
     * A pull replaces the whole list, otherwise new items go on the end; isPull is unboxed, so it
     * must not be null. The ad check runs after merging, so a one-item list that grows to three
     * gets its ad then.
     */
    public void updateRecommendList(List<InfoCommendBean.DataBean> list, Boolean isPull) {
        if (isPull) {
            recommendList.clear();
        }
        recommendList.addAll(list);
        insertDefaultAd(recommendList);
        notifyDataSetChanged();
        InfoStreamCache.recommendList=recommendList;
    }

    @Override
    public int getItemCount() {
        return recommendList == null ? 0 : recommendList.size();
    }

    /**
     * Non-null beans with any cover mode other than 100 fall back to the left-text, right-picture
     * layout, and null entries get the empty layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (recommendList == null) return VIEW_TYPE_EMPTY;

        if (position > recommendList.size()) {
            return VIEW_TYPE_EMPTY;
        }

        Object group = recommendList.get(position);
        if (group == null) {
            return VIEW_TYPE_EMPTY;
        }
        if (group instanceof DataBean) {
            if (((DataBean) group).getCover_mode() == VIEW_TYPE_AD) {
                return VIEW_TYPE_AD;
            } else {
                return VIEW_TYPE_LEFT_TEXT_RIGHT_PIC;
            }
        } else {
            return VIEW_TYPE_EMPTY;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (recommendList == null) {
            return;
        }

        // Empty holders match neither branch below and are left unbound.
        DataBean bean = recommendList.get(position);

        if (holder instanceof LeftTextRightPicViewHolder) {
            ((LeftTextRightPicViewHolder) holder).bind(bean, (Activity) context, position);
        } else if (holder instanceof CommendAdViewHolder) {
            ((CommendAdViewHolder) holder).bindAd(bean, (Activity) context, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns the three types handled below, so each view type it
        // produces gets a holder.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            //空视图
            case VIEW_TYPE_EMPTY:
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_stream_empty, parent, false);
                holder = new EmptyViewHolder(emptyView);
                break;

            //左文字有图情况
            case VIEW_TYPE_LEFT_TEXT_RIGHT_PIC:
                View leftRight = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_left_text_right_pic_layout, parent, false);
                holder = new LeftTextRightPicViewHolder(leftRight);
                break;
            case VIEW_TYPE_AD:
                View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_small_pic_ad_layout,parent,false);
                holder = new CommendAdViewHolder(adView);
                break;
        }

        return holder;
    }


}
