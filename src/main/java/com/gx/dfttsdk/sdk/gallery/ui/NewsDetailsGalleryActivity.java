/*
 * Displays the pictures of one news item in a swipeable full-screen viewer driven by a presenter.
 * onCreate inflates the layout, registers the presenter as the expansion callback, finds the
 * views, reads the News from the intent and passes it to presenter.showNews. showPics fills the
 * pager from parallel lists of pictures, URLs and titles. It then tracks the selected page in
 * currentIndex, which drives the save button and the "n of total" label. Clicks and page changes
 * are reported to the presenter, and handler messages are forwarded to it.
 */
package com.gx.dfttsdk.sdk.gallery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.gx.dfttsdk.framework.Infrastructure.bijection.RequiresPresenter;
import com.gx.dfttsdk.framework.log.Logger;
import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.framework.utils.FormatUtils;
import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.adapter.DfttNewsDatilsGalleryAdapter;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.Pic;
import com.gx.dfttsdk.sdk.common.util.ImageSaver;
import com.gx.dfttsdk.sdk.common.base.BaseActivity;
import com.gx.dfttsdk.sdk.gallery.presenter.NewsDetailsGalleryPresenter;

import java.util.ArrayList;
import java.util.LinkedList;

@RequiresPresenter(value = NewsDetailsGalleryPresenter.class)
public class NewsDetailsGalleryActivity extends BaseActivity<NewsDetailsGalleryPresenter> implements Handler.Callback {

    /**
     * Intent extra key holding the Parcelable News read in loadFromIntent.
     */
    public static final String EXTRA_NEWS_INFO = "NEWS_INFO";
    private DfttNewsDatilsGalleryAdapter adapter;
    private News news;
    private ViewPager viewPager;
    private TextView backText2, indexText, saveText;
    private View rootLayout, saveLayout;
    private LinkedList<News> unusedNewsList = new LinkedList<News>();
    private ArrayList<Pic> pics = new ArrayList<>();
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private ArrayList<String> imageTitles = new ArrayList<String>();
    private LinkedList<News> newsList = new LinkedList<News>();
    /**
     * Last requested save-bar visibility; it is re-applied on every page change so the index label
     * stays current.
     */
    private boolean saveVisible;
    private Intent intent;
    /**
     * Built with this as its callback, so messages sent to it arrive in handleMessage on the
     * looper of the thread that created the activity.
     */
    private Handler handler = new Handler(this);
    /**
     * lastIndex starts at 0 like currentIndex, so the first page change reports 0 as the previous
     * page.
     */
    private int currentIndex = 0, lastIndex = currentIndex;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dftt_activity_news_details_gallery);
        getExpansion().setCallback(getPresenter());
        initViews();
        loadFromIntent();
        bindClickListeners();
    }

    private void bindClickListeners() {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().reportClick();
            }
        });
        rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getPresenter().reportLongPress();
                // Returning false leaves the long press unconsumed, so the view can still deliver
                // a click when the finger lifts.
                return false;
            }
        });
        backText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().reportBackClick();
                onBackPressed();
            }
        });
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check keeps a page beyond the URL list from reading past its end.
                if (!EmptyCheck.isEmpty(imageUrls) && currentIndex < imageUrls.size()) {
                    ImageSaver.saveImage(NewsDetailsGalleryActivity.this, imageUrls.get(currentIndex));
                }
            }
        });
    }

    public void loadFromIntent() {
        intent = getIntent();
        news = intent.getParcelableExtra(EXTRA_NEWS_INFO); //拿到传过来的新闻Bean

        Logger.debug(news);
        // The extra is passed on as read, null included.
        getPresenter().showNews(news);
    }

    private void initViews() {
        rootLayout = findViewById(R.id.ll_root);
        backText2 = (TextView) findView(R.id.dftt_showphoto_tv_back);
        viewPager = (ViewPager) findView(R.id.dftt_showphoto_viewpager);
        backText2 = (TextView) findView(R.id.dftt_showphoto_tv_back);
        saveLayout = findView(R.id.rl_save);
        indexText = (TextView) findView(R.id.dftt_showphoto_tv_index_simple);
        saveText = (TextView) findView(R.id.dftt_showphoto_tv_save);
    }

    /**
     * Activity销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message, so none reaches the
            // presenter after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 图集初始化
     */
    public void showPics(ArrayList<Pic> newPics, ArrayList<String> urls, ArrayList<String> titles) {
        // URLs and titles replace the previous lists, while newPics is appended to pics.
        getPresenter().reportNewsStatistics(news);
        imageUrls.clear();
        imageTitles.clear();
        imageUrls.addAll(urls);
        imageTitles.addAll(titles);
        pics.addAll(newPics);
        // The adapter is built over the pics field itself, so updatePics can refill that list and
        // just notify the adapter.
        adapter = new DfttNewsDatilsGalleryAdapter(this, pics, getPresenter());
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
        }
        adapter.setNewsList(newsList);
        setSaveVisible(saveVisible);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a settled page change moves the index, presenter report and save bar.
                currentIndex = position;
                getPresenter().onPageChanged(lastIndex, position);
                lastIndex = position;
                setSaveVisible(saveVisible);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 更新大图
     */
    public void updatePics(ArrayList<Pic> newPics) {
        // A null or empty list leaves the current pictures unchanged.
        if (!EmptyCheck.isEmpty(newPics)) {
            pics.clear();
            pics.addAll(newPics);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置是否显示保存按钮
     */
    public void setSaveVisible(boolean saveVisible) {
        // While there are no URLs, nothing changes, not even the stored flag.
        if (!EmptyCheck.isEmpty(imageUrls)) {
            this.saveVisible = saveVisible;
            // With 3 URLs, pages 0–2 show the bar, and a page at index 3 hides it.
            if (currentIndex == imageUrls.size()) {
                saveLayout.setVisibility(View.GONE);
            } else {
                saveText.setVisibility(View.VISIBLE);
                saveLayout.setVisibility(saveVisible ? View.VISIBLE : View.GONE);
                // The label uses a 1-based position: index 1 of 5 URLs formats the string with "2"
                // and "5".
                indexText.setText(Html.fromHtml(FormatUtils.format(context.getString(R.string.item_news_gallery_info_index_tips_simple), "" + (currentIndex + 1), "" + imageUrls.size())));
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        getPresenter().handleMessage(msg);
        // Returning false marks the message as not handled, so the Handler's own handleMessage
        // also runs.
        return false;
    }

    /**
     * 获取handler.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 设置新闻列表
     */
    public void setNewsList(LinkedList<News> newsList) {
        // A null or empty list keeps the previous news list, and a non-empty one is copied in.
        if (!EmptyCheck.isEmpty(newsList)) {
            this.newsList.clear();
            this.newsList.addAll(newsList);
        }
    }
    public News getNews(){
        return news;
    }
}
