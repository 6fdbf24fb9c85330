/*
 * A LinearLayout that shows a strip of tabs above a paging view of NewsPage objects. initView
 * reads three layout resource ids from XML attributes and inflates a root layout. It builds the
 * top area in order: an optional top view, a required title view that holds the SmartTabLayout,
 * then an optional bottom view. The root is attached to this layout only by setPageItems, which
 * copies the pages, builds a fresh adapter, binds the tab strip and selects the first page. Pager
 * selection events pass through PageChangeHandler, which records currentPosition, forwards to the
 * optional PageChangeListener and calls the page's onSelected.
 */
package com.gx.dfttsdk.sdk.news.common.widget.viewpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import androidx.viewpager.widget.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gx.dfttsdk.news.core_framework.utils.NullCheckUtils;
import com.gx.dfttsdk.sdk.news.R;
import com.gx.dfttsdk.sdk.news.common.widget.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻viewpager
 */
@SuppressLint("NewApi")
public class CustomViewPager extends LinearLayout {
    private static final String TAG = CustomViewPager.class.getSimpleName();

    private View rootView;

    private LinearLayout topLayout;// 顶部tab区域，包括titleLayoutId

    private SmartTabLayout tabLayout;
    private PersonalViewPager viewPager;

    private PageChangeListener pageChangeListener;

    /**
     * 新闻适配器
     */
    private ViewPagerAdapter adapter;

    /**
     * 新闻页数据源
     */
    private ArrayList<NewsPage> pageItems = new ArrayList<>();

    /**
     * Each of these three ids uses -1 to mean "attribute not given", because getResourceId in
     * initView returns the current value when the attribute is absent.
     */
    private int titleLayoutId = -1;// 滚动栏中间编辑布局id
    private int topLayoutId = -1;// 在滚动栏顶部显示布局id
    private int bottomLayoutId = -1;// 在滚动栏底部显示布局id

    private boolean forbidScroll = false;

    /**
     * Updated only by PageChangeHandler.onPageSelected, so it holds the last index the pager
     * reported as selected.
     */
    private int currentPosition = 0;

    private Context context;

    private boolean forbidScrollExcludeParent = false;

    /**
     * Registered on the pager by setPageItems; scroll events are only forwarded, while selection
     * also updates currentPosition and tells the selected NewsPage through onSelected.
     */
    private class PageChangeHandler implements PersonalViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }

            if (pageItems.get(position) != null) {
                pageItems.get(position).onSelected();
            }
        }
    }

    /**
     * 新的回调接口，页面切换其他信息通知
     */
    public static abstract class PageChangeListener {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * The only method a subclass must implement; the scroll callbacks default to doing
         * nothing.
         */
        public abstract void onPageSelected(int position);

        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Pages are the NewsPage views themselves: instantiateItem returns the page's view as the key,
     * and isViewFromObject compares by identity, so the same view object must be returned each
     * time.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        private ArrayList<? extends NewsPage> pageItems;

        public ViewPagerAdapter(ArrayList<? extends NewsPage> pageItem) {
            pageItems = pageItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The list may be empty or shorter than the position the pager asks for,
            // so empty lists and out-of-range positions are skipped.
            if (NullCheckUtils.isEmpty(pageItems)) {
                return;
            }

            if (position >= pageItems.size()) {
                return;
            }

            NewsPage newsPage = pageItems.get(position);
            if (newsPage != null) {
                newsPage.onDestroy();
                ((PersonalViewPager) container).removeView(newsPage.getView());
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Index 0 puts the new page view first among the container's children; the same view
            // is returned as the item key.
            container.addView(pageItems.get(position).getView(), 0);
            return pageItems.get(position).getView();
        }

        @Override
        public int getCount() {
            return pageItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as gone when the data set
            // changes, so all pages are instantiated again.
            return POSITION_NONE;
        }

        /**
         * 返回页面标题
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return pageItems.get(position).getTitle();
        }

    }

    public CustomViewPager(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public CustomViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;

        // The styled attributes must be recycled after the three ids are read, as is done just
        // below.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.CustomViewPager, defStyle, 0);

        titleLayoutId = a.getResourceId(R.styleable.CustomViewPager_titlelayoutId, titleLayoutId);
        topLayoutId = a.getResourceId(R.styleable.CustomViewPager_toplayoutId, topLayoutId);
        bottomLayoutId = a.getResourceId(R.styleable.CustomViewPager_bottomlayoutId, bottomLayoutId);

        a.recycle();

        // Inflated with no parent, so the root stays detached until setPageItems adds it to this
        // layout.
        rootView = LayoutInflater.from(context).inflate(
                R.layout.shdsnw_layout_customviewpager_cus, null);

        // 新闻滚动栏顶部添加布局可以自定义,可选，这里方便有其他图片与下划线
        topLayout = (LinearLayout) rootView.findViewById(R.id.ll_top);
        // Clears any children the root layout's XML placed in the top area, so it holds only the
        // views added here.
        topLayout.removeAllViews();
        if (topLayoutId != -1) {
            View top = LayoutInflater.from(context).inflate(topLayoutId, topLayout, false);
            topLayout.addView(top);
        }

        // 新闻滚动栏中间布局可以自定义,必选，这是tab栏编辑布局
        try {
            // A missing title layout fails construction: the caller receives an
            // IllegalStateException carrying the message "titlelayoutId may be null".
            if (titleLayoutId == -1) {
                throw new IllegalAccessException("titlelayoutId may be null");
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        // Inflating with topLayout as parent but without attaching gives the view layout params
        // for this LinearLayout; it is added on the next lines. The title layout must contain a
        // SmartTabLayout with id stl_title.
        View mid = LayoutInflater.from(context).inflate(titleLayoutId, topLayout, false);
        tabLayout = (SmartTabLayout) mid.findViewById(R.id.stl_title);
        topLayout.addView(mid);

        // 新闻滚动栏底部添加布局可以自定义,可选，这里一般方便放下划线
        if (bottomLayoutId != -1) {
            View bottom = LayoutInflater.from(context).inflate(bottomLayoutId, topLayout, false);
            topLayout.addView(bottom);
        }

        // The pager comes from the root layout, not from the custom title layout.
        viewPager = (PersonalViewPager) rootView.findViewById(R.id.vp_viewpager);
    }

    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * @param items 新闻页数据源
     * @param cur   被选中的下标
     */
    public synchronized void setPageItems(ArrayList<? extends NewsPage> items, int cur) {
        // Removes the previously added root, so the addView at the end does not add the same view
        // a second time while it still has a parent.
        super.removeAllViewsInLayout();
        pageItems.clear();
        pageItems.addAll(items);
        viewPager.removeAllViewsInLayout();

        // The adapter holds its own copy of the list, so a detached adapter still destroys the
        // pages it created rather than the new ones.
        adapter = new ViewPagerAdapter(new ArrayList<>(pageItems));
        viewPager.setAdapter(null);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        // The handler is installed before the initial page is chosen, so a selection made by
        // setCurrentItem below reaches it.
        viewPager.setOnPageChangeListener(new PageChangeHandler());

        // A fresh adapter starts on index 0, so page 0 gets onSelected called directly here. Any
        // other index goes through setCurrentItem, and the handler calls onSelected there.
        if (cur != 0) {
            viewPager.setCurrentItem(cur);
        } else {
            if (pageItems.get(cur) != null) {
                pageItems.get(cur).onSelected();
            }
        }

        // Only here does the inflated root, with its tab strip and pager, become visible in this
        // layout.
        super.addView(rootView);
        tabLayout.selectTab(cur, cur);
    }

    /**
     * 设置当前页
     */
    public void setCurrentPage(int index, boolean isShowData) {
        // With isShowData false, the page is only marked selected if the pager reports the change
        // to PageChangeHandler.
        if (pageItems.get(index) != null && isShowData) {
            pageItems.get(index).onSelected();
        }
        viewPager.setCurrentItem(index);
    }

    /**
     * 设置viewpager上栏tab的内容
     */
    public synchronized void setTitles(List<String> textList) {
        // Each method holds both this instance's monitor and a class-wide monitor, so tab text
        // changes across all CustomViewPager instances run one at a time.
        synchronized (CustomViewPager.class) {
            tabLayout.setTitles(textList);
        }
    }

    public synchronized void setSubtitles(List<String> subtextList) {
        synchronized (CustomViewPager.class) {
            tabLayout.setSubtitles(subtextList);
        }
    }

    public synchronized void setTabText(String newText, String oldText) {
        synchronized (CustomViewPager.class) {
            tabLayout.updateTitle(newText, oldText);
        }
    }

    public synchronized void setTabSubText(String newSubText, String oldSubText) {
        synchronized (CustomViewPager.class) {
            tabLayout.updateSubtitle(newSubText, oldSubText);
        }
    }

    public PersonalViewPager getViewPage() {
        return viewPager;
    }

    /**
     * 根据position获取某一页面的view，
     */
    public View getItemView(int position) {
        // Returns null when no pages are set or the page at that position is null; otherwise it
        // returns that page's own view.
        View view = null;
        if (NullCheckUtils.isEmpty(pageItems)) {
            return view;
        }

        NewsPage newsPage = pageItems.get(position);
        if (NullCheckUtils.isNull(newsPage)) {
            return view;
        }

        view = newsPage.getView();
        return view;
    }

    /**
     * The flag is stored here and forwarded to the pager, which is what acts on it.
     */
    public void setForbid(boolean isForbid) {
        forbidScroll = isForbid;
        viewPager.setForbidScroll(isForbid);
    }

    public void setforbidScrollExcludeParent(boolean isForbid) {
        forbidScrollExcludeParent = isForbid;
        viewPager.setforbidScrollExcludeParent(forbidScrollExcludeParent);
    }

    public SmartTabLayout getStlTitle() {
        return tabLayout;
    }

}
