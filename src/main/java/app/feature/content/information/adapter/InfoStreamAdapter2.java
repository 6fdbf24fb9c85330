package app.feature.content.information.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privovan.shunxin.R;
import com.privovan.shunxin.information.bean.InfoBean;

import app.main.core.ad.AdSlotConfig;
import app.main.core.info.cache.InfoStreamCache;
import app.ui.information.feed.holder.AdMaterialViewHolder;
import app.ui.information.feed.holder.BigPicViewHolder;
import app.main.core.info.holder.EmptyViewHolder;
import app.ui.information.feed.holder.LeftTextRightPicViewHolder2;
import app.ui.information.feed.holder.TextViewHolder;
import app.ui.information.feed.holder.ThreePicViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * LEARNING: RecyclerView 适配器的 ViewType 路由模式
 * <p>
 * 1. getItemViewType() — 按 cover_mode 返回不同的视图类型 ID
 * 2. onCreateViewHolder() — 按 ViewType 加载对应布局并创建 ViewHolder
 * 3. onBindViewHolder() — 将数据绑定到 ViewHolder，刷新时首项特殊处理
 * <p>
 * 关键概念：
 * - 首项特殊处理：{@code isRefresh} 为 true 时，首项使用左文右图布局
 * - cover_mode=100 表示 insertAdSlots 中构造的广告位占位对象，映射为 TYPE_BIG_PIC_AD
 * <p>
 * 潜在陷阱：
 * - 未在 onCreateViewHolder 中处理的 viewType（如 TYPE_SPECIAL）得到的 holder 为 null
 */
public class InfoStreamAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "InfoStreamAdapter";

    // LEARNING: ViewType 常量表，由 cover_mode 映射得到
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_BIG_PIC = 1;
    public static final int TYPE_THREE_PIC = 2;
    public static final int TYPE_LEFT_TEXT_RIGHT_PIC = 3;
    public static final int TYPE_TEXT = 4;
    // LEARNING: cover_mode=100 的广告位占位对象
    public static final int TYPE_BIG_PIC_AD = 101;
    // LEARNING: onCreateViewHolder 中没有对应布局；cover_mode=200 使用空占位布局
    public static final int TYPE_SPECIAL = 7;

    /**
     * getItemViewType and onBindViewHolder read this list directly. Changes made outside
     * updateData need a notify call before the next layout.
     */
    public List<InfoBean.DataBean> dataList = new ArrayList<>();
    private FragmentActivity activity;

    // LEARNING: 刷新标记 —— 决定首项的渲染策略
    //   updateData(refresh=true) 时设为 true，此时列表数据全部替换
    //   首项使用左文右图布局
    private Boolean isRefresh = false;
    // LEARNING: 为 true 时，除第一个广告位外其余广告位后移 1 位
    //   当前代码中该字段始终为 false
    private boolean hasTopAd = false;

    /**
     * This activity is passed to every holder bind call.
     */
    public InfoStreamAdapter2(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * LEARNING: 集中式绑定入口
     * <p>
     * 先 instanceof 判定 ViewHolder 类型，再将 object 转型为 DataBean 调用绑定方法。
     * 若 object 不是 DataBean，强制转型将抛出 ClassCastException。
     * <p>
     * EmptyViewHolder 分支只做转型，不绑定数据。
     */
    private void bindHolder(RecyclerView.ViewHolder holder, Object object) {
        // The holder type, not the position, selects the bind method. A holder built for one
        // cover_mode always reaches its matching bind.
        if (holder instanceof BigPicViewHolder) {
            InfoBean.DataBean bean = (InfoBean.DataBean) object;
            ((BigPicViewHolder) holder).bind(bean, activity);
        } else if (holder instanceof ThreePicViewHolder) {
            InfoBean.DataBean bean = (InfoBean.DataBean) object;
            ((ThreePicViewHolder) holder).bind(bean, activity);
        } else if (holder instanceof LeftTextRightPicViewHolder2) {
            InfoBean.DataBean bean = (InfoBean.DataBean) object;
            ((LeftTextRightPicViewHolder2) holder).bind(bean, activity);
        } else if (holder instanceof TextViewHolder) {
            InfoBean.DataBean bean = (InfoBean.DataBean) object;
            ((TextViewHolder) holder).bind(bean, activity);
        } else if (holder instanceof EmptyViewHolder) {
            InfoBean.DataBean bean = (InfoBean.DataBean) object;
        } else if (holder instanceof AdMaterialViewHolder) {
            InfoBean.DataBean bean = (InfoBean.DataBean) object;
            ((AdMaterialViewHolder) holder).bindAd(bean, activity);
        }
    }

    /**
     * LEARNING: 广告位插入算法（每隔 5 项留一个广告位，3 个广告位轮转）
     * <p>
     * <pre>
     * i 从 1 开始，每次 +5 → i = 1, 6, 11, 16, ...
     * (i - 1) / 5 → 第几个广告位（从 0 开始）
     * % 3 → 在 3 个广告位中循环轮询
     * </pre>
     * <p>
     * 示例：(1-1)/5%3=0, (6-1)/5%3=1, (11-1)/5%3=2, (16-1)/5%3=0
     * → 广告位1 → 广告位2 → 广告位3 → 广告位1 → ...
     * <p>
     * hasTopAd 为 true 时，第一个之后的广告位置均 +1
     * <p>
     * 插入机制：{@link #insertAdAt} 采用「先检查、后插入」策略，
     * 该位置已是 cover_mode=100 的对象时不再插入
     */
    private void insertAdSlots(List<InfoBean.DataBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // Slot ids are read on each insertion pass, so a configuration change affects only ads
        // inserted afterwards.
        String[] adSlotStrs = new String[]{
                AdSlotConfig.INSTANCE.getFirstAdSlot(),
                AdSlotConfig.INSTANCE.getSecondAdSlot(),
                AdSlotConfig.INSTANCE.getThirdAdSlot()};

        // The bound is read again on every pass, so each inserted ad lengthens the list and the
        // loop runs on. With 10 items, ads go in at 1, 6 and 11, the size becomes 13, and i=16
        // ends the loop. This leaves four content items between ads.
        for (int i = 1; i <= dataList.size(); i += 5) {
            // (i-1)/5 → 第 n 个广告位（从 0 计数）
            int number = (((i - 1) / 5));
            // % 3 → 3 个广告位轮询使用
            String adSlot = adSlotStrs[number % 3];
            if (hasTopAd) {
                // 第一个广告位保持原位置，其余的推迟到 i+1
                if (i > 1) {
                    insertAdAt(dataList, i + 1, adSlot);
                } else {
                    insertAdAt(dataList, i, adSlot);
                }
            } else {
                insertAdAt(dataList, i, adSlot);
            }
        }
    }

    /**
     * LEARNING: 插入广告位 —— 先检查、后插入的防重复策略
     * <p>
     * 三种分支处理：
     * 1. index < size(): 该位置已有数据
     *    - 若已是 cover_mode=100 的对象 → 跳过
     *    - 否则 → 在 index 处插入新的广告位对象
     * <p>
     * 2. index == size(): 构造广告位对象并追加到列表末尾
     *
     * 3. index > size(): 直接 return 不插入
     *
     * 潜在陷阱：
     * - 在 insertAdSlots 的循环中 index 单调递增，
     *   一旦 index > size 直接 return，后续更高的 index 也都不会插入
     */
    private void insertAdAt(List<InfoBean.DataBean> dataList, int index, String adSlot) {
        if (dataList.size() < index) {
            return;
        }
        if (dataList.size() == index) {
            // 广告位恰好在所有数据之后：追加到列表末尾
            InfoBean.DataBean adDataBean = new InfoBean.DataBean();
            adDataBean.setAdSlot(adSlot);
            adDataBean.setCover_mode(100);
            dataList.add(adDataBean);
        } else if (dataList.get(index).getCover_mode() != 100) {
            // LEARNING: 该位置不是广告位对象 → 在 index 插入广告位
            //   若 cover_mode == 100 → 已是广告位，跳过（保持幂等性）
            InfoBean.DataBean adDataBean = new InfoBean.DataBean();
            adDataBean.setAdSlot(adSlot);
            adDataBean.setCover_mode(100);
            // Inserting shifts every later item up by one, which is why the caller's fixed step of
            // 5 yields four content items between ads.
            dataList.add(index, adDataBean);
        }
    }

    /**
     * LEARNING: 数据更新入口（非 DiffUtil，全量通知）
     * <p>
     * 1. refresh → 清空原列表；非 refresh → 追加到列表尾部
     * 2. 将新数据添加到 dataList
     * 3. 间隔插入广告位
     * 4. 将传入的列表缓存到 InfoStreamCache
     * 5. notifyDataSetChanged() → 全量刷新
     * <p>
     * 注意 union 与 lastNewsId 参数未被使用。
     */
    public void updateData(List<InfoBean.DataBean> dataList, Boolean refresh,
                           Boolean union,
                           String lastNewsId) {
        // The flag holds until the next updateData call. A load-more call sets it false, and the
        // full rebind that follows gives the first item its own cover_mode layout again. refresh
        // is unboxed here and below, so null throws NullPointerException.
        this.isRefresh = refresh;

        if (refresh) {
            this.dataList.clear();
        }
        // The incoming list must not be null, or addAll throws.
        this.dataList.addAll(dataList);

        // This runs over the whole list, not just the new items. Earlier ads still sit at the same
        // step positions and are skipped by the cover_mode 100 check. Slot rotation depends only
        // on the position, so an append keeps the earlier ads' slots.
        insertAdSlots(this.dataList);

        // 缓存的是传入的原始列表（不含插入的广告位对象）
        InfoStreamCache.newsList = dataList;
        // Ad insertion shifts positions throughout the list, so item-range notifications would not
        // describe the change.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * LEARNING: 数据驱动的 ViewType 路由
     * <p>
     * 1. 空列表 / 越界 / null object → TYPE_EMPTY(0)
     * 2. instanceof InfoBean.DataBean → 按 cover_mode 映射
     * 3. 其他类型 → TYPE_EMPTY
     * <p>
     * position == 0 且 isRefresh=true 时，首项无论 coverMode 是什么都返回
     * TYPE_LEFT_TEXT_RIGHT_PIC。
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList == null) {
            return TYPE_EMPTY;
        }
        if (position > dataList.size()) {
            return TYPE_EMPTY;
        }
        Object object = dataList.get(position);
        if (object == null) {
            return TYPE_EMPTY;
        }
        if (object instanceof InfoBean.DataBean) {
            InfoBean.DataBean bean = (InfoBean.DataBean) object;
            int coverMode = bean.getCover_mode();

            // This first-item rule must match the one in onBindViewHolder. Changing one without
            // the other pairs a holder with the wrong bind path.
            if (position == 0) {
                if (isRefresh) {
                    return TYPE_LEFT_TEXT_RIGHT_PIC;
                } else {
                    return mapCoverModeToViewType(coverMode, bean);
                }
            } else {
                return mapCoverModeToViewType(coverMode, bean);
            }
        } else {
            return TYPE_EMPTY;
        }
    }

    /**
     * LEARNING: 同样的首项特殊逻辑在 onBindViewHolder 中再次出现
     *   isRefresh && position==0 时只绑定 LeftTextRightPicViewHolder2，
     *   空占位不绑定数据，其他 holder 不做处理。
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (dataList == null) {
            return;
        }

        Object object = dataList.get(position);
        // This mirrors the position-0 rule in getItemViewType. That rule decides which holder
        // arrives here.
        if (position == 0) {
            if (isRefresh) {
                if (holder instanceof LeftTextRightPicViewHolder2) {
                    // 渲染首项的「左文右图」样式
                    InfoBean.DataBean dataBean = (InfoBean.DataBean) object;
                    ((LeftTextRightPicViewHolder2) holder).bind(dataBean, activity);
                } else if (holder instanceof EmptyViewHolder) {
                    InfoBean.DataBean dataBean = (InfoBean.DataBean) object;

                }
            } else {
                bindHolder(holder, object);
            }
        } else {
            bindHolder(holder, object);
        }
    }

    /**
     * LEARNING: ViewHolder 工厂方法 —— 按 ViewType 加载布局
     * <p>
     * switch-case 路由：每个分支 LayoutInflater.from(context).inflate() + new ViewHolder
     * 没有 default 分支 —— 未定义的 viewType（如 TYPE_SPECIAL）得到的 holder 为 null。
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_LEFT_TEXT_RIGHT_PIC:
                holder = new LeftTextRightPicViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_left_text_right_pic_layout, parent, false));
                break;
            case TYPE_THREE_PIC:
                holder = new ThreePicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_three_pic_layout, parent, false));
                break;
            case TYPE_BIG_PIC:
                holder = new BigPicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_big_pic_layout, parent, false));
                break;
            case TYPE_TEXT:
                holder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_text_layout, parent, false));
                break;
            case TYPE_EMPTY:
                holder = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_stream_empty, parent, false));
                break;
            case TYPE_BIG_PIC_AD:
                holder = new AdMaterialViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_big_pic_ad_layout, parent, false));
                break;
        }
        return holder;
    }

    /**
     * LEARNING: cover_mode → ViewType 映射方法
     * coverMode 为 100 → TYPE_BIG_PIC_AD（广告位）；
     * coverMode 为 200 → TYPE_EMPTY（空占位）；
     * 其他未知值 → TYPE_EMPTY。
     */
    private int mapCoverModeToViewType(int coverMode, InfoBean.DataBean dataBean) {
        // Any cover_mode outside 0-3, 100 and 200 falls back to the empty placeholder layout.
        int viewType = TYPE_EMPTY;
        if (coverMode == 0) {
            viewType = TYPE_TEXT;
        } else if (coverMode == 1) {
            viewType = TYPE_BIG_PIC;
        } else if (coverMode == 2) {
            viewType = TYPE_THREE_PIC;
        } else if (coverMode == 3) {
            viewType = TYPE_LEFT_TEXT_RIGHT_PIC;
        } else if (coverMode == 100) {
            viewType = TYPE_BIG_PIC_AD;
        } else if (coverMode == 200) {
            viewType = TYPE_EMPTY;
        }
        return viewType;
    }
}
