/*
 * Shows the news feed in a RecyclerView with several article layouts and rotating big-picture ads.
 * replaceData adds the incoming articles, optionally after clearing, and runs insertAdSlots to
 * place an ad item with cover mode 100 at every fifth position. It then stores the incoming batch
 * in InfoDataCache.infoList and refreshes the view. getItemViewType turns each item's cover mode
 * into a view type through resolveViewType, except that after a full replace the first row is
 * forced to the left-text-right-picture layout. onCreateViewHolder inflates the layout for that
 * type, and onBindViewHolder fills it, mostly through bindHolder.
 */
package com.privovan.shunxin.information.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privovan.shunxin.R;
import com.privovan.shunxin.ad.AdConstant;
import com.privovan.shunxin.information.bean.InfoBean;
import com.privovan.shunxin.information.holders.InfoStreamBigPicAdHolder;
import com.privovan.shunxin.information.holders.InfoStreamBigPicHolder;
import com.privovan.shunxin.information.holders.InfoStreamEmptyHolder;
import com.privovan.shunxin.information.holders.InfoStreamLeftTextRightPicHolder;
import com.privovan.shunxin.information.holders.InfoStreamTextHolder;
import com.privovan.shunxin.information.holders.InfoStreamThreePicHolder;

import app.data.cache.info.memory.InfoDataCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻资讯界面适配器
 */
public class InfoStreamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for all callbacks, including inserted ad items, so adapter positions count ads.
     */
    public List<InfoBean.DataBean> dataList = new ArrayList<>();
    private FragmentActivity activity;

    public InfoStreamAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    //无图样式
    public static final int VIEW_TYPE_EMPTY = 0;
    //单图样式
    public static final int VIEW_TYPE_BIG_PIC = 1;
    //三图样式
    public static final int VIEW_TYPE_THREE_PIC = 2;
    //左文字右图片样式
    public static final int VIEW_TYPE_LEFT_TEXT_RIGHT_PIC = 3;
    //文字样式
    public static final int VIEW_TYPE_TEXT = 4;
    //专题样式
    public static final int VIEW_TYPE_SPECIAL = 7;
    //广告样式
    public static final int VIEW_TYPE_BIG_PIC_AD = 100 + VIEW_TYPE_BIG_PIC;

    //为true时第一条固定使用左文字右图片样式
    private Boolean topHeaderFlag = false;


    private static final String TAG = "InfoStreamAdapter";
    /**
     * When true, the first ad stays at index 1 and each later ad goes one position further on (7,
     * 12, ...) instead of 6, 11, ...
     */
    private boolean shiftAdSlots = false;

    //对广告位进行插入
    private void insertAdSlots(List<InfoBean.DataBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        //每五条item插入一个广告，三个广告位轮流使用
        String[] slotIds = new String[]{AdConstant.INSTANCE.getSLOT_BIGLIST11(), AdConstant.INSTANCE.getSLOT_BIGLIST12(), AdConstant.INSTANCE.getSLOT_BIGLIST13()};
        // The bound is read again on each pass, so earlier inserted ads extend the walk. Stepping
        // i through 1, 6, 11 leaves four articles between ads. Example: 10 articles get ads at 1
        // (size 11), 6 (size 12) and 11 (size 13); then i = 16 exceeds 13 and the loop stops.
        // Index 0 is never an ad slot.
        for (int i = 1; i <= dataList.size(); i += 5) {
            // Rotates the three slot ids by ad number: i = 1, 6, 11, 16 give index 0, 1, 2, 0.
            int index = ((i - 1) / 5) % 3;
            if (shiftAdSlots) {
                if (i > 1) {
                    insertAd(dataList, i + 1, slotIds[index]);
                } else {
                    insertAd(dataList, i, slotIds[index]);
                }
            } else {
                insertAd(dataList, i, slotIds[index]);
            }
        }
    }

    /**
     * Does nothing when position is past the end and appends when it equals the size. Otherwise it
     * inserts unless that position already holds an ad (cover mode 100). This lets insertAdSlots
     * run again over a list that already contains ads without duplicating those still at their
     * expected positions.
     */
    private void insertAd(List<InfoBean.DataBean> dataList, int position, String adSlot) {
        if (dataList.size() < position) {
            return;
        }
        if (dataList.size() == position) {
            InfoBean.DataBean dataBean = new InfoBean.DataBean();
            dataBean.setAdSlot(adSlot);
            dataBean.setCover_mode(100);
            dataList.add(dataBean);
        } else {
            boolean ad = dataList.get(position).getCover_mode() == 100;
            if (!ad) {
                InfoBean.DataBean dataBean = new InfoBean.DataBean();
                dataBean.setAdSlot(adSlot);
                dataBean.setCover_mode(100);
                dataList.add(position, dataBean);
            }
        }
    }


    /**
     * 添加数据并插入广告
     *
     * @param dataList     新增的数据
     * @param isReplaceAll 是否清空原有数据
     */
    public void replaceData(List<InfoBean.DataBean> dataList, Boolean isReplaceAll, Boolean isShiftAdslots, String tag) {
        // A full replace turns on the fixed first-row layout, and an append turns it off.
        // isReplaceAll is unboxed, so null throws NullPointerException.
        topHeaderFlag = isReplaceAll;
        if (isReplaceAll) {
            this.dataList.clear();
        }
        this.dataList.addAll(dataList);
        // Ads go into the adapter's own list. The cache assignment below uses the parameter, which
        // shadows the field, so the cache receives the incoming batch without ads rather than the
        // combined list.
        insertAdSlots(this.dataList);
        //将数据存到内存
        InfoDataCache.infoList = dataList;
        notifyDataSetChanged();
    }


    //绑定方法
    private void bindHolder(RecyclerView.ViewHolder holder, Object object) {
        // Dispatches on the holder's class, which onCreateViewHolder picked from the view type, so
        // each cast matches the item behind that layout. The empty holder is left unbound.
        if (holder instanceof InfoStreamBigPicHolder) {
            InfoBean.DataBean asBean = (InfoBean.DataBean) object;
            ((InfoStreamBigPicHolder) holder).bind(asBean, activity);
        } else if (holder instanceof InfoStreamThreePicHolder) {
            InfoBean.DataBean asBean = (InfoBean.DataBean) object;
            ((InfoStreamThreePicHolder) holder).bind(asBean, activity);
        } else if (holder instanceof InfoStreamLeftTextRightPicHolder) {
            InfoBean.DataBean asBean = (InfoBean.DataBean) object;
            ((InfoStreamLeftTextRightPicHolder) holder).bind(asBean, activity);
        } else if (holder instanceof InfoStreamTextHolder) {
            InfoBean.DataBean asBean = (InfoBean.DataBean) object;
            ((InfoStreamTextHolder) holder).bind(asBean, activity);
        } else if (holder instanceof InfoStreamEmptyHolder) {
            //无图布局不绑定数据
        } else if (holder instanceof InfoStreamBigPicAdHolder) {
            InfoBean.DataBean asBean = (InfoBean.DataBean) object;
            ((InfoStreamBigPicAdHolder) holder).bindAd(asBean, activity);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    //根据asBean中的显示样式
    @Override
    public int getItemViewType(int position) {
        if (null == dataList) {
            return VIEW_TYPE_EMPTY;
        }
        if (position > dataList.size()) {
            return VIEW_TYPE_EMPTY;
        }
        //某个位置的bean
        Object object = dataList.get(position);
        if (object == null) {
            return VIEW_TYPE_EMPTY;
        }
        if (object instanceof InfoBean.DataBean) {
            InfoBean.DataBean asBean = (InfoBean.DataBean) object;
            int coverMode = asBean.getCover_mode();
            // With topHeaderFlag set, row 0 uses the left-text-right-picture layout whatever its
            // cover mode. Inserted ads never occupy index 0, so this row is normally an article.
            if (position == 0) {
                if (topHeaderFlag) {
                    //左文字右图片样式
                    return VIEW_TYPE_LEFT_TEXT_RIGHT_PIC;
                } else {
                    return resolveViewType(coverMode, asBean);
                }
            } else {
                return resolveViewType(coverMode, asBean);
            }
        } else {
            return VIEW_TYPE_EMPTY;
        }
    }

    /**
     * Maps cover mode to view type: 0 text, 1 big picture, 2 three pictures, 3 left text right
     * picture, and 100 the ad. 200 and any other value give the empty layout. The ad's view type
     * is 101 (100 + VIEW_TYPE_BIG_PIC), not the cover mode value itself.
     */
    private int resolveViewType(int coverMode, InfoBean.DataBean asBean) {
        //文字样式
        if (coverMode == 0) {
            return VIEW_TYPE_TEXT;
        }
        //单图样式
        else if (coverMode == 1) {
            return VIEW_TYPE_BIG_PIC;
        }
        //三图样式
        else if (coverMode == 2) {
            return VIEW_TYPE_THREE_PIC;
        }
        //左文字右图片样式
        else if (coverMode == 3) {
            return VIEW_TYPE_LEFT_TEXT_RIGHT_PIC;
        }
        //单图广告
        else if (coverMode == 100) {
            return VIEW_TYPE_BIG_PIC_AD;
        }
        //专题
        else if (coverMode == 200) {
            return VIEW_TYPE_EMPTY;
        } else {
            return VIEW_TYPE_EMPTY;
        }
    }


    //根据不同type给asBean赋值
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (null == dataList) {
            return;
        }
        Object object = dataList.get(position);
        //判断topHeaderFlag
        if (position == 0 && topHeaderFlag) {
            if (holder instanceof InfoStreamLeftTextRightPicHolder) {
                InfoBean.DataBean asBean = (InfoBean.DataBean) object;
                ((InfoStreamLeftTextRightPicHolder) holder).bind(asBean, activity);
            }
            // 没有图片的布局，不绑定数据
            else if (holder instanceof InfoStreamEmptyHolder) {
            }
        } else {
            bindHolder(holder, object);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Has a case for every value getItemViewType can return (0, 1, 2, 3, 4, 101), so no type
        // this adapter produces leaves viewHolder null.
        switch (viewType) {
            //没有图片
            case VIEW_TYPE_EMPTY:
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_stream_empty, parent, false);
                viewHolder = new InfoStreamEmptyHolder(emptyView);
                break;
            //单图样式
            case VIEW_TYPE_BIG_PIC:
                View bigPicView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_big_pic_layout, parent, false);
                viewHolder = new InfoStreamBigPicHolder(bigPicView);
                break;
            //三图样式
            case VIEW_TYPE_THREE_PIC:
                View threePicView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_three_pic_layout, parent, false);
                viewHolder = new InfoStreamThreePicHolder(threePicView);
                break;
            //左文字右图片样式
            case VIEW_TYPE_LEFT_TEXT_RIGHT_PIC:
                View leftTextRightView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_left_text_right_pic_layout, parent, false);
                viewHolder = new InfoStreamLeftTextRightPicHolder(leftTextRightView);
                break;
            //文字样式
            case VIEW_TYPE_TEXT:
                View textView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_text_layout, parent, false);
                viewHolder = new InfoStreamTextHolder(textView);
                break;
            //单图样式广告布局
            case VIEW_TYPE_BIG_PIC_AD:
                View bigPicAdView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_big_pic_ad_layout, parent, false);
                viewHolder = new InfoStreamBigPicAdHolder(bigPicAdView);
                break;
        }
        return viewHolder;
    }
}
